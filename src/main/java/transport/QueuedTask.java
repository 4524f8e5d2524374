package transport;

import com.rensator.android.library.AccountSync;
import com.rensator.android.library.model.Account;

import app.task2.TaskRunnable;

/**
 * Account work queued by a company sync (TaskRunnable kind 14): kind 8 connects the account.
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
        ((AccountSync) owner.target).manager.getXmppConnection(account, true);
    }
}
