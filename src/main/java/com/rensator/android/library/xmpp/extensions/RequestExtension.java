package com.rensator.android.library.xmpp.extensions;

import com.rensator.android.library.model.MessagePayloadOption;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.util.XmlStringBuilder;

import types.MessageType;

/**
 * A verification or question request, with the children of the HTTP payload: type
 * (verification or question), to and state (verification), idpId, custom (idpId, title,
 * questionStyle), toUsers (question, jid children), multianswer, and one option (name, label,
 * style) per answer offered.
 */
public final class RequestExtension extends PayloadExtension {

    /** REQUEST_VERIFICATION, REQUEST_QUESTION, or null for another type. */
    public final MessageType messageType;
    /** The users asked: the verification's to, or the question's toUsers. */
    public final ArrayList<String> userJids;
    public final String idpId;
    public final String idpTitle;
    public final String questionStyle;
    public final boolean multiAnswer;
    public final ArrayList<MessagePayloadOption> options;
    /** Answer per user jid: a verification's state, when not empty. */
    public final HashMap<String, String> answers;

    public RequestExtension(boolean muc, String jid, MessageType messageType, ArrayList<String> userJids,
            String idpId, String idpTitle, String questionStyle, boolean multiAnswer,
            ArrayList<MessagePayloadOption> options, HashMap<String, String> answers) {
        super(namespace(muc, "request"), jid);
        this.messageType = messageType;
        this.userJids = userJids;
        this.idpId = idpId;
        this.idpTitle = idpTitle;
        this.questionStyle = questionStyle;
        this.multiAnswer = multiAnswer;
        this.options = options;
        this.answers = answers;
    }

    @Override
    protected void appendPayload(XmlStringBuilder xml) {
        if (this.messageType == MessageType.REQUEST_VERIFICATION) {
            xml.element("type", "verification");
        } else if (this.messageType == MessageType.REQUEST_QUESTION) {
            xml.element("type", "question");
        }

        if (this.messageType == MessageType.REQUEST_VERIFICATION && this.userJids.size() == 1) {
            String to = this.userJids.get(0);
            xml.element("to", to);
            xml.optElement("state", this.answers.get(to));
        } else {
            appendJids(xml, "toUsers", this.userJids);
        }

        xml.optElement("idpId", this.idpId);
        if (this.idpTitle != null || this.questionStyle != null) {
            xml.openElement("custom");
            xml.optElement("title", this.idpTitle);
            xml.optElement("questionStyle", this.questionStyle);
            xml.closeElement("custom");
        }
        if (this.multiAnswer) {
            xml.element("multianswer", "true");
        }

        for (MessagePayloadOption option : this.options) {
            xml.openElement("option");
            xml.optElement("name", option.getName());
            xml.optElement("label", option.getLabel());
            xml.optElement("style", option.getStyle());
            xml.closeElement("option");
        }
    }
}
