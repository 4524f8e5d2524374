/*
 * Turns a failed server ping into a reconnect request on the XmppManager.
 */
package com.rensator.android.library.xmpp;

import org.jivesoftware.smackx.ping.PingFailedListener;

class ReconnectOnPingFailed implements PingFailedListener
{
    public final XmppManager manager;

    public ReconnectOnPingFailed(final XmppManager xmppmanager)
    {
        manager = xmppmanager;
    }

    @Override
    public final void pingFailed()
    {
        manager.scheduleReconnect();
    }
}
