package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * The user who wrote a message of a shared account: {@code <by xmlns='urn:xmpp:rensator:client'
 * jid='user jid'/>}. Over HTTP one value gives both the author and byJid, so both fields hold it.
 */
public final class ByJidExtension implements ExtensionElement {

    public static final String ELEMENT = "by";
    public static final String NAMESPACE = "urn:xmpp:rensator:client";

    public final String jid;
    public final String byJid;

    public ByJidExtension(String jid) {
        this.jid = jid;
        this.byJid = jid;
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
        xml.optAttribute("jid", this.jid);
        xml.closeEmptyElement();
        return xml;
    }
}
