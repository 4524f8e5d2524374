package com.rensator.android.library.xmpp.extensions;

import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * A server notice about a message of a chat, as a pubsub event (XEP-0060):
 * <pre>
 * &lt;event xmlns='http://jabber.org/protocol/pubsub#event'&gt;
 *   &lt;items node='chat jid'&gt;
 *     &lt;item id='message reference id' publisher='user jid'&gt;
 *       &lt;update xmlns='urn:xmpp:rensator' type='event type' timestamp='XEP-0082 time'&gt;
 *         &lt;option&gt;answer&lt;/option&gt;...
 * </pre>
 * Event types: 1 a new message, 2 liked, 3 deleted, 4 accepted, 5 rejected, 6 answered (the
 * option children), 7 a new message of another kind; 0 or any other sets the message's created
 * time to the timestamp.
 */
public final class PubSubExtension implements ExtensionElement {

    public static final String ELEMENT = "event";
    public static final String NAMESPACE = "http://jabber.org/protocol/pubsub#event";
    public static final String UPDATE_ELEMENT = "update";
    public static final String UPDATE_NAMESPACE = "urn:xmpp:rensator";

    public final String chatJid;
    public final String messageId;
    public final String userJid;
    public final Date timestamp;
    public final List<String> answers;
    private final int eventType;

    public PubSubExtension(String chatJid, String messageId, String userJid, int eventType, Date timestamp,
            List<String> answers) {
        this.chatJid = chatJid;
        this.messageId = messageId;
        this.userJid = userJid;
        this.eventType = eventType;
        this.timestamp = timestamp;
        this.answers = answers;
    }

    public int getEventType() {
        return this.eventType;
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
        xml.rightAngleBracket();
        xml.halfOpenElement("items").optAttribute("node", this.chatJid).rightAngleBracket();
        xml.halfOpenElement("item").optAttribute("id", this.messageId).optAttribute("publisher", this.userJid);
        xml.rightAngleBracket();
        xml.halfOpenElement(UPDATE_ELEMENT).xmlnsAttribute(UPDATE_NAMESPACE);
        xml.attribute("type", this.eventType).optAttribute("timestamp", this.timestamp);
        xml.rightAngleBracket();
        for (String answer : this.answers) {
            xml.element("option", answer);
        }
        xml.closeElement(UPDATE_ELEMENT);
        xml.closeElement("item");
        xml.closeElement("items");
        xml.closeElement(this);
        return xml;
    }
}
