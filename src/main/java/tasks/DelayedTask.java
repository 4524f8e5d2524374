package tasks;

import com.rensator.android.library.AccountManager;

/**
 * The manager's work that is posted for later: 0 the idle stop of the XMPP connection
 * (ScheduleReceiver, STOP_XMPP_CONNECTION), 1 the debounced update
 * (AccountManager.scheduleUpdate): the queued messages sent and the invalid message checksums
 * reported, 2 the sync a reconnect posts: it connects again where the attempt failed and fetches
 * what changed on the server while the connection was down (the XMPP listener skips the delayed
 * messages the server keeps for an offline client).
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
                this.manager.stopSync();
                // The next screen resume or touch connects again.
                this.manager.reconnecting = true;
                break;
            case 1:
                this.manager.sendQueuedMessages();
                AccountManager.reportInvalidChecksums(this.manager);
                break;
            default:
                this.manager.startSync(true);
                break;
        }
    }
}
