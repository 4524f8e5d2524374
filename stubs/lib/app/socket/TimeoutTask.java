// Stands in for the connect timer of io.socket.client.Manager, which the served jar keeps private.
package app.socket;

import java.util.TimerTask;

import app.runner.TaskRunner;
import io.socket.client.Manager;
import io.socket.client.On;
import io.socket.thread.EventThread;

public final class TimeoutTask extends TimerTask {
    public final long timeoutMs;
    public final On.Handle transport;
    public final io.socket.engineio.client.Socket sender;
    public final Manager emitter;

    public TimeoutTask(final long timeoutMs, final On.Handle transport, final io.socket.engineio.client.Socket sender, final Manager emitter) {
        this.timeoutMs = timeoutMs;
        this.transport = transport;
        this.sender = sender;
        this.emitter = emitter;
    }

    @Override
    public final void run() {
        EventThread.exec(new TaskRunner(27, this));
    }
}
