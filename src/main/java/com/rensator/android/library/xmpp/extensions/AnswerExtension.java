/*
 * Represents and serializes an answer element. It has an id attribute holding the reference id and
 * one option child per chosen answer. The namespace comes from PayloadExtension.namespace, using
 * the muc flag and "request", so one class covers both chat and room forms.
 * AnswerExtensionProvider creates instances from XML, and StanzaAckListener reads referenceId and
 * answers from them.
 */
package com.rensator.android.library.xmpp.extensions;

import java.util.List;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * The answer to a question: {@code <answer xmlns='msrv:(muc:)message:request' id='referenceId'>}
 * with one {@code <option>} per chosen option name.
 */
public final class AnswerExtension implements ExtensionElement {

    public static final String ELEMENT = "answer";

    public final String referenceId;
    public final List<String> answers;
    public final String namespace;

    public AnswerExtension(String referenceId, List<String> answers, boolean muc) {
        this.referenceId = referenceId;
        this.answers = answers;
        // The namespace is fixed at construction, so an instance cannot switch between the chat
        // and room forms later.
        this.namespace = PayloadExtension.namespace(muc, "request");
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return this.namespace;
    }

    @Override
    public XmlStringBuilder toXML(XmlEnvironment enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder(this, enclosingNamespace);
        // optAttribute leaves out the id attribute when referenceId is null.
        xml.optAttribute("id", this.referenceId);
        xml.rightAngleBracket();
        // The answers list must not be null, or the loop throws; an empty list gives an element
        // with no children, and ["yes", "no"] gives two option children in that order.
        for (String answer : this.answers) {
            xml.element("option", answer);
        }
        xml.closeElement(this);
        return xml;
    }
}
