package com.rensator.android.library.xmpp;

import org.jivesoftware.smackx.ping.PingFailedListener;

class XmppManager$3 implements PingFailedListener
{
    public final XmppManager manager;

    public XmppManager$3(final XmppManager xmppmanager)
    {
        manager = xmppmanager;
    }

    @Override
    public final void pingFailed()
    {
        manager.scheduleReconnect();
    }
}
