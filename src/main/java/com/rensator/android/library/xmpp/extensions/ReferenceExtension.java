package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * An action on an earlier message, named by its reference id (the stanza id it was sent with):
 * {@code <liked xmlns='urn:xmpp:rensator' id='referenceId'/>}, and so on.
 */
public abstract class ReferenceExtension implements ExtensionElement {

    public static final String NAMESPACE = "urn:xmpp:rensator";

    public final String referenceId;

    public ReferenceExtension(String referenceId) {
        this.referenceId = referenceId;
    }

    @Override
    public final String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public final XmlStringBuilder toXML(XmlEnvironment enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder(this, enclosingNamespace);
        xml.optAttribute("id", this.referenceId);
        xml.closeEmptyElement();
        return xml;
    }
}
