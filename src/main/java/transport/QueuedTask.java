package transport;

import com.rensator.android.library.SyncTask;
import com.rensator.android.library.model.Account;

import app.task2.TaskRunnable;

/**
 * Account work queued by a sync (TaskRunnable kind 14): kind 8 brings the account's blocked users
 * up to date.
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
        ((SyncTask) owner.target).manager.updateBlockedJids(account);
    }
}
