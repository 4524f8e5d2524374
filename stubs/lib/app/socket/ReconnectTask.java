// Stands in for the reconnect timer of io.socket.client.Manager, which the served jar keeps private.
package app.socket;

import java.util.TimerTask;

import app.runner.TaskRunner;
import io.socket.client.Manager;
import io.socket.thread.EventThread;

public final class ReconnectTask extends TimerTask {
    public final Manager manager;
    public final int attempts;

    public ReconnectTask(final Manager manager, final int attempts) {
        this.manager = manager;
        this.attempts = attempts;
    }

    @Override
    public final void run() {
        EventThread.exec(new TaskRunner(28, this));
    }
}
