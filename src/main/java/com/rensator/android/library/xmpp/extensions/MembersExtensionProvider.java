/*
 * Reads a members payload into a MembersExtension: by becomes the jid, and the jid children under
 * added and under removed become the two lists. A missing added or removed wrapper gives an empty
 * list rather than null, so both lists can be looped over without a null check.
 */
package com.rensator.android.library.xmpp.extensions;

import java.io.IOException;

import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public final class MembersExtensionProvider extends ExtensionElementProvider<MembersExtension> {

    @Override
    public MembersExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
            throws XmlPullParserException, IOException {
        StandardExtensionElement payload = PayloadExtension.parseElement(parser, initialDepth, xmlEnvironment);
        return new MembersExtension(PayloadExtension.text(payload, "by"),
                PayloadExtension.jids(payload, "added"), PayloadExtension.jids(payload, "removed"));
    }
}
