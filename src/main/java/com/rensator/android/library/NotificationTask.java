/*
 * Two constructors fill the fields of one kind each and leave the others null, and run branches on
 * kind: 1 takes the foreground path, every other value the sync path. The sync tasks of one
 * incremental sync share the syncedUsers and syncedChats lists, and SyncCompletion compares the
 * size of syncedChats with its total, so only chats recorded here count toward storing the sync
 * time.
 */
package com.rensator.android.library;

import android.content.Context;

import androidx.work.ForegroundInfo;
import androidx.work.impl.utils.futures.SettableFuture;

import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import background.NotificationUpdater;

/**
 * Kind 0 brings the messages of one changed chat up to date during an incremental sync; a chat
 * that synced is added to syncedChats and its other participants to syncedUsers, both shared by
 * all chats of the sync. Kind 1 moves a worker to the foreground with its notification and
 * completes future when that is done.
 */
public final class NotificationTask implements Runnable {

    public final int kind;
    public final ChatManager2 manager;
    public final Chat chat;
    public final Account account;
    /**
     * Raw lists shared by every task of one sync; both are guarded by the lock on syncedChats.
     */
    public final ArrayList syncedUsers;
    public final ArrayList syncedChats;
    public final NotificationUpdater updater;
    public final SettableFuture future;
    public final UUID id;
    public final ForegroundInfo foregroundInfo;
    public final Context context;

    public NotificationTask(ChatManager2 manager, Chat chat, Account account, ArrayList syncedUsers,
                            ArrayList syncedChats, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.chat = chat;
        this.account = account;
        this.syncedUsers = syncedUsers;
        this.syncedChats = syncedChats;
        this.updater = null;
        this.future = null;
        this.id = null;
        this.foregroundInfo = null;
        this.context = null;
    }

    public NotificationTask(NotificationUpdater updater, SettableFuture future, UUID id,
                            ForegroundInfo foregroundInfo, Context context, int kind) {
        this.kind = kind;
        this.manager = null;
        this.chat = null;
        this.account = null;
        this.syncedUsers = null;
        this.syncedChats = null;
        this.updater = updater;
        this.future = future;
        this.id = id;
        this.foregroundInfo = foregroundInfo;
        this.context = context;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // A cancelled future is left alone; otherwise it completes with the result of the
            // foreground request.
            if (!future.isCancelled()) {
                future.setFuture(updater.setForegroundAsync(context, id, foregroundInfo));
            }
            return;
        }
        // A chat that failed to sync is not recorded, so syncedChats never reaches the total and
        // the sync time is not stored.
        if (!AccountManager.synchronizeChatHistory(manager, chat, account)) {
            return;
        }
        // addUser runs inside this block, so the same lock also guards syncedUsers.
        synchronized (syncedChats) {
            final List<String> jids = chat.isMultiUserChat() ? chat.getMemberJids() : null;
            if (jids != null) {
                for (String jid : jids) {
                    addUser(jid);
                }
            } else if (!chat.isMultiUserChat()) {
                addUser(chat.getJid());
            }
            syncedChats.add(chat);
        }
    }

    private void addUser(String jid) {
        // Skips null, empty, the account's own jid and any jid already present; for members [own,
        // a, a] only a is added, once.
        if (jid != null && !jid.isEmpty() && !jid.equals(account.getJid()) && !syncedUsers.contains(jid)) {
            syncedUsers.add(jid);
        }
    }
}
