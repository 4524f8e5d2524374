package com.rensator.android.library;

import app.chat.util2.AppState;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.xmpp.XmppManager;
import java.util.List;

/**
 * The rest of a sync once startSync has logged the user in: the app settings, each synced
 * account's blocked users and, outside the handsfree build, the XMPP connection of the current
 * account. A soft sync takes the settings only when they are due; a full sync fetches them again.
 */
public final class SyncTask implements Runnable {

    public final AccountManager manager;
    public final boolean softSync;
    public final Account current;
    public final boolean connect;
    public final List<Account> accounts;

    public SyncTask(final AccountManager manager, final boolean softSync, final Account current, final boolean connect, final List<Account> accounts) {
        this.manager = manager;
        this.softSync = softSync;
        this.current = current;
        this.connect = connect;
        this.accounts = accounts;
    }

    @Override
    public void run() {
        manager.syncConfig(!softSync);

        for (final Account account : accounts) {
            if (AppState.isStopped()) break;
            manager.updateBlockedJids(account);
        }

        if (connect && !AppState.isStopped()) {
            final XmppManager xmppManager = manager.getXmppConnection(current, true);
            if (xmppManager != null) {
                xmppManager.connect();
            }
        }

        manager.onSyncEnd();
    }
}
