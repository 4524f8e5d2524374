/*
 * Builds an IQ in the urn:xmpp:blocking namespace; the first constructor argument becomes the
 * child element name, and the second is the single jid written as its item.
 */
package com.rensator.android.library.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

// Blocking command IQ for a single jid
class BlockingIQ extends IQ
{

    public final String jid;

    public BlockingIQ(final String s, final String s1)
    {
        super(s, "urn:xmpp:blocking");
        jid = s1;
    }

    @Override
    public final IQChildElementXmlStringBuilder getIQChildElementBuilder(
            final IQChildElementXmlStringBuilder xmlstringbuilder)
    {
        // The leading '>' closes the child's opening tag. The jid is escaped for an
        // apostrophe-quoted attribute, which matches the quotes used here.
        return (IQChildElementXmlStringBuilder)xmlstringbuilder.
            append("><item jid='" + StringUtils.escapeForXmlAttributeApos(jid) + "'/>");
    }
}
