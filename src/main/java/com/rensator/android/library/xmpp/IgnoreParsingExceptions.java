/*
 * Parsing callback that silently drops stanzas Smack cannot parse, so they are neither processed
 * nor reported.
 */
package com.rensator.android.library.xmpp;

import org.jivesoftware.smack.UnparseableStanza;
import org.jivesoftware.smack.parsing.ParsingExceptionCallback;

class IgnoreParsingExceptions implements ParsingExceptionCallback
{

    @Override
    public final void handleUnparsableStanza(
            final UnparseableStanza stanza)
    {
        // Unparsable stanzas are ignored
    }

    public IgnoreParsingExceptions()
    {
    }
}
