package transport;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.SyncTask;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.xmpp.XmppManager;

import app.task2.TaskRunnable;

/**
 * Account work queued by a sync (TaskRunnable kind 14) for each account with an active company:
 * kind 8 brings the account's chats up to date (its blocks came with the accounts), connects the
 * account's XMPP session and then ends the sync (SYNC_END), so a later sync can run again.
 */
public final class QueuedTask implements Runnable {
    public final int kind;
    public final TaskRunnable owner;
    public final Account account;

    public QueuedTask(final int kind, final TaskRunnable owner, final Account account) {
        this.kind = kind;
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final void run() {
        final AccountManager manager = ((SyncTask) owner.target).manager;
        // The account's chats: kind 8 of app.tasks.TaskRunnable syncs them on this AppState thread.
        new app.tasks.TaskRunnable(8, owner, account).run();

        final XmppManager xmppManager = manager.getXmppConnection(account, true);
        if (xmppManager != null) {
            xmppManager.connect();
        }
        manager.onSyncEnd();
    }
}
