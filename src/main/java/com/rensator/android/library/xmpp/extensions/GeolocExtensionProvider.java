/*
 * Reads the geoloc element into a tree and takes the text of its first lat and lon children; a
 * missing child leaves that value null, and any other children are read and dropped.
 */
package com.rensator.android.library.xmpp.extensions;

import java.io.IOException;

import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public final class GeolocExtensionProvider extends ExtensionElementProvider<GeolocExtension> {

    @Override
    public GeolocExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
            throws XmlPullParserException, IOException {
        StandardExtensionElement geoloc = PayloadExtension.parseElement(parser, initialDepth, xmlEnvironment);
        return new GeolocExtension(PayloadExtension.text(geoloc, "lat"), PayloadExtension.text(geoloc, "lon"));
    }
}
