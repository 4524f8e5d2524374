/*
 * Parses answer elements into AnswerExtension objects. The element is first read generically
 * through PayloadExtension.parseElement. Then the text of each option child is collected in
 * document order. The provider's own muc flag, not the XML, chooses the namespace of the
 * extensions it produces.
 */
package com.rensator.android.library.xmpp.extensions;

import java.io.IOException;
import java.util.ArrayList;

import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public final class AnswerExtensionProvider extends ExtensionElementProvider<AnswerExtension> {

    public final boolean muc;

    /**
     * The flag is fixed per provider instance and copied into each parsed AnswerExtension.
     */
    public AnswerExtensionProvider(boolean muc) {
        this.muc = muc;
    }

    @Override
    public AnswerExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
            throws XmlPullParserException, IOException {
        StandardExtensionElement answer = PayloadExtension.parseElement(parser, initialDepth, xmlEnvironment);
        ArrayList<String> answers = new ArrayList<String>();
        // Option order is preserved, and an answer with no option children yields an empty list
        // rather than null.
        for (StandardExtensionElement option : answer.getElements("option")) {
            answers.add(option.getText());
        }
        return new AnswerExtension(answer.getAttributeValue("id"), answers, this.muc);
    }
}
