/*
 * Listens for stanzas as a Smack StanzaListener and only brackets each one with acquireWakeLock
 * and releaseWakeLock; IQ and non-IQ stanzas both end with a single release and no other action.
 */
package com.rensator.android.library.xmpp;

import com.rensator.android.library.RensatorService;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

class CustomIQListener
    implements StanzaListener
{

    @Override
    public final void processStanza(
            final Stanza stanza)
    {
        RensatorService.acquireWakeLock();
        if(!(stanza instanceof IQ))
        {
            RensatorService.releaseWakeLock();
            return;
        }

        RensatorService.releaseWakeLock();
    }

    public CustomIQListener()
    {
    }
}
