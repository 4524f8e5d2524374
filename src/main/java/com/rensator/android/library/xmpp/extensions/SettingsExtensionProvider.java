/*
 * Reads a group settings change into a SettingsExtension, keeping only the author jid from the by
 * child.
 */
package com.rensator.android.library.xmpp.extensions;

import java.io.IOException;

import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public final class SettingsExtensionProvider extends ExtensionElementProvider<SettingsExtension> {

    @Override
    public SettingsExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
            throws XmlPullParserException, IOException {
        // The whole element is parsed into a tree, but only by is read; the settings themselves
        // are not taken from here.
        return new SettingsExtension(PayloadExtension.text(
                PayloadExtension.parseElement(parser, initialDepth, xmlEnvironment), "by"));
    }
}
