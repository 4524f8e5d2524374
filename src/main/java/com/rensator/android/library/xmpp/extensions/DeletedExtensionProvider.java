/*
 * Builds a DeletedExtension from the id attribute of the current element; without that attribute
 * the reference id is null and no error is raised.
 */
package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;

public final class DeletedExtensionProvider extends ExtensionElementProvider<DeletedExtension> {

    @Override
    public DeletedExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) {
        return new DeletedExtension(parser.getAttributeValue("id"));
    }
}
