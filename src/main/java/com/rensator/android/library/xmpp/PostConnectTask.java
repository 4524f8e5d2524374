package com.rensator.android.library.xmpp;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;

import java.util.List;

import app.chat.util2.AppEnvironment;

/**
 * Joins the rooms of the account's group chats after a login. The disconnect before it emptied
 * the room map, so without this no group message reaches the account until a room is opened.
 * Rooms are joined only while the app is active, as ClientTask does when a group is opened.
 */
public final class PostConnectTask implements Runnable {

    public final XmppManager manager;

    public PostConnectTask(XmppManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (!AppEnvironment.isActive(this.manager.context)) return;

        AccountManager accountManager = (AccountManager) this.manager.eventListener;

        // getGroupChats pages by 20. A shorter page is the last one.
        for (int page = 0; ; page++) {
            List<Chat> chats = accountManager.getGroupChats(this.manager.account, page);
            if (chats == null) return;

            for (Chat chat : chats) {
                // A closed chat has no room to join, and a connection lost meanwhile ends the task.
                if (chat.isClosed()) continue;
                if (this.manager.connection == null || !this.manager.connection.isAuthenticated()) return;

                this.manager.joinMucRoom(chat.getJid());
            }

            if (chats.size() < 20) return;
        }
    }
}
