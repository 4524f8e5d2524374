/*
 * Reads a conference payload into a ConferencePayloadExtension: by gives the jid, the status text
 * of the conference child is mapped through ConferencePayloadExtension.typeOf, and roomId is
 * copied as text.
 */
package com.rensator.android.library.xmpp.extensions;

import java.io.IOException;

import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public final class ConferencePayloadExtensionProvider extends ExtensionElementProvider<ConferencePayloadExtension> {

    /**
     * Handed to each built extension, where it picks the namespace written back, muc or not.
     */
    public final boolean muc;

    public ConferencePayloadExtensionProvider(boolean muc) {
        this.muc = muc;
    }

    @Override
    public ConferencePayloadExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
            throws XmlPullParserException, IOException {
        StandardExtensionElement payload = PayloadExtension.parseElement(parser, initialDepth, xmlEnvironment);
        // Null when there is no conference child; PayloadExtension.text returns null for a null
        // parent, so status and roomId both become null instead of throwing.
        StandardExtensionElement conference = payload.getFirstElement("conference");
        return new ConferencePayloadExtension(this.muc, PayloadExtension.text(payload, "by"),
                ConferencePayloadExtension.typeOf(PayloadExtension.text(conference, "status")),
                PayloadExtension.text(conference, "roomId"));
    }
}
