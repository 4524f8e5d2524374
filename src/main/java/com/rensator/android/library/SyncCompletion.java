package com.rensator.android.library;

import com.rensator.android.library.model.Account;

import java.util.ArrayList;
import java.util.Date;

/**
 * Runs after each chat task of an incremental sync. Once every one of the total chats has synced,
 * the participants collected on the way are loaded from the server in one request and the sync
 * time is stored. If any chat failed, the time stays as it was, so the next sync fetches the same
 * changes again.
 */
public final class SyncCompletion implements Runnable {

    public final ChatManager2 manager;
    public final ArrayList syncedUsers;
    public final ArrayList syncedChats;
    public final int total;
    public final Date now;
    public final Account account;

    public SyncCompletion(ChatManager2 manager, ArrayList syncedUsers, ArrayList syncedChats, int total, Date now,
                          Account account) {
        this.manager = manager;
        this.syncedUsers = syncedUsers;
        this.syncedChats = syncedChats;
        this.total = total;
        this.now = now;
        this.account = account;
    }

    @Override
    public void run() {
        final ArrayList users;
        synchronized (syncedChats) {
            if (syncedChats.size() != total) {
                return;
            }
            // Emptied so that a later completion of the same sync does not store the time again.
            syncedChats.clear();
            users = new ArrayList(syncedUsers);
        }
        if (!users.isEmpty()) {
            manager.addMembersFromServer(users, account, false);
        }
        account.setLastSynchronization(now);
        manager.database.updateAccount(account);
    }
}
