/*
 * Builds an AcceptedExtension from only the id attribute of the current element; if that attribute
 * is absent, the reference id is null.
 */
package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;

public final class AcceptedExtensionProvider extends ExtensionElementProvider<AcceptedExtension> {

    @Override
    public AcceptedExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) {
        return new AcceptedExtension(parser.getAttributeValue("id"));
    }
}
