// Stands in for engine.io-client internals that the served jar keeps private (io.socket.engineio.client.Socket).
package engine;

public final class CallbackTask {
    public final Runnable callback;

    public CallbackTask(final Runnable callback) {
        this.callback = callback;
    }
}
