package tasks;

import com.rensator.android.library.AccountManager;

/**
 * The manager's work that is posted for later: 0 a scheduled sync, 1 the debounced report of
 * invalid message checksums (AccountManager.scheduleUpdate), 2 the next reconnect attempt.
 */
public final class DelayedTask implements Runnable {

    public final AccountManager manager;
    public final int kind;

    public DelayedTask(final AccountManager manager, final int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch(this.kind) {
            case 0:
                this.manager.startSync(false);
                break;
            case 1:
                AccountManager.reportInvalidChecksums(this.manager);
                break;
            default:
                this.manager.reconnect();
                break;
        }
    }
}
