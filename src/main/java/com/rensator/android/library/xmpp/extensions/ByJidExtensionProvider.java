/*
 * Builds a ByJidExtension from the jid attribute of the element the parser stands on; without that
 * attribute both of its fields are null.
 */
package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;

public final class ByJidExtensionProvider extends ExtensionElementProvider<ByJidExtension> {

    @Override
    public ByJidExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) {
        return new ByJidExtension(parser.getAttributeValue("jid"));
    }
}
