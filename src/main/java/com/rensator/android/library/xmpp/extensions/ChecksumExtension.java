/*
 * Carries one checksum string and writes it as the escaped text of a checksum element, which
 * ChecksumExtensionProvider reads back with nextText.
 */
package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.util.XmlStringBuilder;

/** The checksum the sender made of the message: {@code <checksum xmlns='urn:xmpp:rensator'>value</checksum>}. */
public final class ChecksumExtension implements ExtensionElement {

    public static final String ELEMENT = "checksum";
    public static final String NAMESPACE = "urn:xmpp:rensator";

    public final String checksum;

    public ChecksumExtension(String checksum) {
        this.checksum = checksum;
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
        // The start tag must be closed first so the text lands inside the element.
        xml.rightAngleBracket();
        // optEscape writes nothing for a null checksum, so null gives an empty checksum element
        // rather than an exception.
        xml.optEscape(this.checksum);
        xml.closeElement(this);
        return xml;
    }
}
