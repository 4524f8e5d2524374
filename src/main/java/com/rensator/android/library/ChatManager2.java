package com.rensator.android.library;

import android.content.Context;

/**
 * Chat-side entry point for attachments, WebRTC rooms, XMPP connections and verifications. It
 * implements both connection listener interfaces and passes itself to every XmppManager it
 * creates.
 */
/*************************************************************************************
 * This class is the communication wrapper between the app and the XMPP server and API.
 * It has functions to facilitate login, communication and synchronizing data between app and server.
 * 
 *************************************************************************************/
public final class ChatManager2 extends AccountManager {

    public static ChatManager2 instance;

    public ChatManager2(final Context context) {
        super(context);
    }

    public static synchronized ChatManager2 getInstance(final Context context) {
        // Only the first caller's context is kept. Later contexts are ignored.
        if(instance == null) instance = new ChatManager2(context);
        return instance;
    }
}
