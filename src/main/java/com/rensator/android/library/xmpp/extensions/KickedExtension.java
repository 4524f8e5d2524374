/*
 * Marks a stanza with an empty kicked element in the MUC user namespace. It keeps no data, so
 * every instance writes the same XML and KickedExtensionProvider only has to create a new one.
 */
package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * The account was removed from the group the message comes from:
 * {@code <kicked xmlns='http://jabber.org/protocol/muc#user'/>}.
 */
public final class KickedExtension implements ExtensionElement {

    public static final String ELEMENT = "kicked";
    public static final String NAMESPACE = "http://jabber.org/protocol/muc#user";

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
        // Ends the start tag with a self-closing slash, so the whole element is one tag.
        xml.closeEmptyElement();
        return xml;
    }
}
