/*
 * Builds a RuleExtension from the lifespan attribute alone; the rule element has no children to
 * read.
 */
package com.rensator.android.library.xmpp.extensions;

import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.parsing.SmackParsingException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.ParserUtils;
import org.jivesoftware.smack.xml.XmlPullParser;

public final class RuleExtensionProvider extends ExtensionElementProvider<RuleExtension> {

    @Override
    public RuleExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment)
            throws SmackParsingException.SmackTextParseException {
        // A missing attribute gives a null lifespan, while text that is not an XEP-0082 date
        // throws.
        return new RuleExtension(ParserUtils.getDateFromOptionalXep82String(parser.getAttributeValue("lifespan")));
    }
}
