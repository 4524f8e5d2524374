/*
 * Runs one room job for an account on whatever thread executes it, chosen by the operation code:
 * fetching user info, rejoining a room and pulling its chat, leaving a room while the app is
 * inactive, or sending a WebRTC room action. The manager, account and room JID are fixed at
 * construction, so a task can be queued and run later. Room state is read from the XMPP manager's
 * shared mucChats map while holding that map's lock.
 */
package com.rensator.android.library;

import com.rensator.android.library.model.Account;
import com.rensator.android.library.xmpp.XmppManager;

import app.chat.util2.AppEnvironment;
import app.error.MissingModelException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

public final class ClientTask implements Runnable {
    public final Account account;
    public final AccountManager rensatorClient;
    /**
     * Picks the branch in run: 0, 1 and 2 each have their own case, and every other value goes to
     * the WebRTC action.
     */
    public final int operation;
    public final String roomJid;

    /**
     * This form always builds an operation 0 task, so running it only fetches user info for the
     * room.
     */
    public ClientTask(AccountManager accountManager, String roomJid, Account account) {
        this.operation = 0;
        this.rensatorClient = accountManager;
        this.roomJid = roomJid;
        this.account = account;
    }

    @Override
    public final void run() {
        switch (this.operation) {
            case 0:
                // A missing model is swallowed, so a failed fetch ends the task quietly.
                try {
                    this.rensatorClient.fetchUserInfo(this.roomJid, this.account, true);
                } catch (MissingModelException ignored) {
                }
                break;
            case 1:
                // Rejoining is tried only while the app environment reports active; the chat fetch
                // after this block runs either way.
                if (AppEnvironment.isActive(this.rensatorClient.context)) {
                    AccountManager accountManager = this.rensatorClient;
                    Account account = this.account;
                    String str = this.roomJid;
                    XmppManager xmppConnection = accountManager.getXmppConnection(account, true);
                    // With no manager for the account the join is skipped, but the chat fetch
                    // still runs.
                    if (xmppConnection != null) {
                        MultiUserChat multiUserChat;
                        // The lookup holds the map's lock because the map is shared with the XMPP
                        // manager; joinRoom itself runs outside the lock.
                        synchronized (xmppConnection.mucChats) {
                            multiUserChat = (MultiUserChat) xmppConnection.mucChats.get(str);
                        }
                        // Join again unless this room is already joined.
                        if (multiUserChat == null || !multiUserChat.getRoom().toString().equals(str) || !multiUserChat.isJoined()) {
                            xmppConnection.joinRoom(this.roomJid);
                        }
                    }
                }
                this.rensatorClient.getChatFromServer(this.roomJid, this.account, true, true);
                break;
            case 2:
                AccountManager accountManager2 = this.rensatorClient;
                // Leaving happens only when the app is not active; when it is active this case
                // does nothing.
                if (!AppEnvironment.isActive(accountManager2.context)) {
                    XmppManager xmppConnection2 = accountManager2.getXmppConnection(this.account, false);
                    if (xmppConnection2 != null) {
                        String str3 = this.roomJid;
                        // Without a connection object there is nothing to leave, so a reconnect is
                        // scheduled instead.
                        if (xmppConnection2.connection == null) {
                            xmppConnection2.scheduleReconnect();
                        } else if (xmppConnection2.connection.isConnected() && xmppConnection2.connection.isAuthenticated()) {
                            MultiUserChat multiUserChat;
                            synchronized (xmppConnection2.mucChats) {
                                multiUserChat = (MultiUserChat) xmppConnection2.mucChats.get(str3);
                            }
                            if (multiUserChat != null) {
                                // The entry is removed before leaving, so the room drops out of
                                // the map even if the leave call fails.
                                synchronized (xmppConnection2.mucChats) {
                                    xmppConnection2.mucChats.remove(str3);
                                }
                                if (multiUserChat.isJoined()) {
                                    // Each Smack failure while leaving is handled as a broken
                                    // connection and schedules a reconnect.
                                    try {
                                        multiUserChat.leave();
                                    } catch (XMPPException.XMPPErrorException e) {
                                        xmppConnection2.scheduleReconnect();
                                    } catch (InterruptedException e) {
                                        xmppConnection2.scheduleReconnect();
                                    } catch (SmackException e) {
                                        xmppConnection2.scheduleReconnect();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                // Any operation other than 0, 1 and 2 sends action 5 for this room.
                this.rensatorClient.sendWebRtcRoomAction(this.account, this.roomJid, 5);
                break;
        }
    }

    /**
     * Here account comes before roomJid, the reverse of the three-argument constructor.
     */
    public ClientTask(AccountManager accountManager, Account account, String roomJid, int operation) {
        this.operation = operation;
        this.rensatorClient = accountManager;
        this.account = account;
        this.roomJid = roomJid;
    }
}
