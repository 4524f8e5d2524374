/*
 * Reads a dial-in code element into a SipCodeExtension, taking the author jid from by and the code
 * from sipId.
 */
package com.rensator.android.library.xmpp.extensions;

import java.io.IOException;

import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public final class SipCodeExtensionProvider extends ExtensionElementProvider<SipCodeExtension> {

    @Override
    public SipCodeExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
            throws XmlPullParserException, IOException {
        StandardExtensionElement payload = PayloadExtension.parseElement(parser, initialDepth, xmlEnvironment);
        // The two children are looked up independently in the parsed tree, so their order inside
        // the element does not matter.
        return new SipCodeExtension(PayloadExtension.text(payload, "by"), PayloadExtension.text(payload, "sipId"));
    }
}
