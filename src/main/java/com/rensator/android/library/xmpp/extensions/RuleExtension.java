/*
 * Carries a message's expiry as the lifespan attribute of an empty rule element, which
 * RuleExtensionProvider reads back into the same type.
 */
package com.rensator.android.library.xmpp.extensions;

import java.util.Date;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * When the message expires, in server time (XEP-0082):
 * {@code <rule xmlns='urn:xmpp:rensator' lifespan='2024-05-01T12:00:00.000+00:00'/>}.
 */
public final class RuleExtension implements ExtensionElement {

    public static final String ELEMENT = "rule";
    public static final String NAMESPACE = "urn:xmpp:rensator";

    /**
     * Null leaves the attribute out of the XML, since optAttribute writes nothing for null.
     */
    public final Date lifespan;

    public RuleExtension(Date lifespan) {
        this.lifespan = lifespan;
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
        // The Date is written as an XEP-0082 date-time string, the form the provider parses back.
        xml.optAttribute("lifespan", this.lifespan);
        xml.closeEmptyElement();
        return xml;
    }
}
