/*
 * Carries the client name and writes it as the escaped text of a client element, which
 * ClientExtensionProvider reads back with nextText.
 */
package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.util.XmlStringBuilder;

/** The client a message was written with: {@code <client xmlns='urn:xmpp:rensator:client'>name</client>}. */
public final class ClientExtension implements ExtensionElement {

    public static final String ELEMENT = "client";
    public static final String NAMESPACE = "urn:xmpp:rensator:client";

    public final String client;

    public ClientExtension(String client) {
        this.client = client;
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
        // The start tag must be closed first so the name lands inside the element.
        xml.rightAngleBracket();
        // optEscape writes nothing for a null client, so null gives an empty client element rather
        // than an exception.
        xml.optEscape(this.client);
        xml.closeElement(this);
        return xml;
    }
}
