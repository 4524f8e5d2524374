/*
 * Turns an incoming request element into a RequestExtension. The generic payload tree from
 * PayloadExtension.parseElement is read child by child into the message type, the users asked,
 * their answers, the identity provider fields and the offered options. Each instance is built for
 * one muc flag, which it passes on so every result gets the matching namespace. The layout read is
 * the one RequestExtension.appendPayload writes: a single verification recipient as to plus state,
 * other recipients as toUsers.
 */
package com.rensator.android.library.xmpp.extensions;

import com.rensator.android.library.model.MessagePayloadOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

import types.MessageType;

/** Reads the request payload the way ApiClient.parseMessage reads it over HTTP. */
public final class RequestExtensionProvider extends ExtensionElementProvider<RequestExtension> {

    /**
     * Handed unchanged to every RequestExtension built here, where it picks the namespace.
     */
    public final boolean muc;

    public RequestExtensionProvider(boolean muc) {
        this.muc = muc;
    }

    @Override
    public RequestExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
            throws XmlPullParserException, IOException {
        StandardExtensionElement payload = PayloadExtension.parseElement(parser, initialDepth, xmlEnvironment);

        String type = PayloadExtension.text(payload, "type");
        // Stays null for a missing type or any text other than verification or question;
        // appendPayload then writes no type element.
        MessageType messageType = null;
        if ("verification".equals(type)) {
            messageType = MessageType.REQUEST_VERIFICATION;
        } else if ("question".equals(type)) {
            messageType = MessageType.REQUEST_QUESTION;
        }

        ArrayList<String> userJids = new ArrayList<String>();
        HashMap<String, String> answers = new HashMap<String, String>();
        // A verification names its user in to, and its state becomes that user's answer. An empty
        // state is dropped, so answers holds only real states.
        String to = PayloadExtension.text(payload, "to");
        if (to != null) {
            userJids.add(to);
            String state = PayloadExtension.text(payload, "state");
            if (state != null && !state.isEmpty()) {
                answers.put(to, state);
            }
        }
        // Both sources are merged with to first, so a payload carrying both gives a list of more
        // than one jid.
        userJids.addAll(PayloadExtension.jids(payload, "toUsers"));

        // An idpId inside custom overrides the top-level one.
        StandardExtensionElement custom = payload.getFirstElement("custom");
        String idpId = PayloadExtension.text(custom, "idpId");
        if (idpId == null) {
            idpId = PayloadExtension.text(payload, "idpId");
        }

        ArrayList<MessagePayloadOption> options = new ArrayList<MessagePayloadOption>();
        for (StandardExtensionElement element : payload.getElements("option")) {
            String name = PayloadExtension.text(element, "name");
            // An option without a name is skipped; label and style may stay null.
            if (name == null) continue;

            MessagePayloadOption option = new MessagePayloadOption();
            option.setName(name);
            option.setLabel(PayloadExtension.text(element, "label"));
            option.setStyle(PayloadExtension.text(element, "style"));
            options.add(option);
        }

        // by holds the author's jid. multianswer is true only for the text true in any case, so a
        // missing element gives false.
        return new RequestExtension(this.muc, PayloadExtension.text(payload, "by"), messageType, userJids, idpId,
                PayloadExtension.text(custom, "title"), PayloadExtension.text(custom, "questionStyle"),
                Boolean.parseBoolean(PayloadExtension.text(payload, "multianswer")), options, answers);
    }
}
