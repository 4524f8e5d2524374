/*
 * Reads a subject change into a SubjectExtension, taking the author jid from by and the two
 * subjects from their own children.
 */
package com.rensator.android.library.xmpp.extensions;

import java.io.IOException;

import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public final class SubjectExtensionProvider extends ExtensionElementProvider<SubjectExtension> {

    @Override
    public SubjectExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
            throws XmlPullParserException, IOException {
        StandardExtensionElement payload = PayloadExtension.parseElement(parser, initialDepth, xmlEnvironment);
        // Arguments go in constructor order: author, old subject, then new subject.
        return new SubjectExtension(PayloadExtension.text(payload, "by"),
                PayloadExtension.text(payload, "oldSubject"), PayloadExtension.text(payload, "newSubject"));
    }
}
