/*
 * Holds a latitude and a longitude as strings and writes them as lat and lon children of a geoloc
 * element, the same children GeolocExtensionProvider reads back.
 */
package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * A location (XEP-0080): {@code <geoloc xmlns='http://jabber.org/protocol/geoloc'><lat/><lon/></geoloc>}.
 * The values stay text; the reader turns them into numbers.
 */
public final class GeolocExtension implements ExtensionElement {

    public static final String ELEMENT = "geoloc";
    public static final String NAMESPACE = "http://jabber.org/protocol/geoloc";

    public final String latitude;
    public final String longitude;

    public GeolocExtension(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public XmlStringBuilder toXML(XmlEnvironment enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder(this, enclosingNamespace);
        // The start tag must be closed before any child is added.
        xml.rightAngleBracket();
        // Each child is written only when its value is not null, so a null latitude gives a geoloc
        // element with only lon, and two nulls give an empty one.
        xml.optElement("lat", this.latitude);
        xml.optElement("lon", this.longitude);
        xml.closeElement(this);
        return xml;
    }
}
