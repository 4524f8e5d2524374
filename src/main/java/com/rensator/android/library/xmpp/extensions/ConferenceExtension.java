package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * A call signal between clients, an empty element such as
 * {@code <call xmlns='urn:xmpp:rensator:conference'/>}. No provider is registered for these, so
 * they are only ever written.
 */
public abstract class ConferenceExtension implements ExtensionElement {

    public static final String NAMESPACE = "urn:xmpp:rensator:conference";

    @Override
    public final String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public final XmlStringBuilder toXML(XmlEnvironment enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder(this, enclosingNamespace);
        xml.closeEmptyElement();
        return xml;
    }
}
