/*
 * Drives reconnection from connection lifecycle events. Both an orderly close and a close on error
 * call scheduleReconnect. Only an error close first dispatches an XMPP_FAILED ConnectionMessage,
 * so listeners hear of the failure before reconnecting begins. The connected and authenticated
 * callbacks do nothing.
 */
package com.rensator.android.library.xmpp;

import com.rensator.android.library.messages.ConnectionMessage;

import app.emoji.EventDispatcher;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

class ReconnectingConnectionListener implements ConnectionListener
{
    public final XmppManager manager;

    public ReconnectingConnectionListener(final XmppManager xmppmanager)
    {
        manager = xmppmanager;
    }

    @Override
    public final void connecting(
            final XMPPConnection connection)
    {
        ConnectionListener.super.connecting(connection);
    }

    @Override
    public final void connected(
            final XMPPConnection connection)
    {
    }

    @Override
    public final void authenticated(
            final XMPPConnection connection, final boolean flag)
    {
    }

    @Override
    public final void connectionClosed()
    {
        // An orderly close reconnects too, but without the failure event.
        manager.scheduleReconnect();
    }

    @Override
    public final void connectionClosedOnError(
            final Exception exception)
    {
        EventDispatcher.getInstance().dispatch(
                new ConnectionMessage(ConnectionMessage.EventType.XMPP_FAILED));
        manager.scheduleReconnect();
    }
}
