// Stands in for engine.io-client internals that the served jar keeps private (io.socket.engineio.client.Socket).
package engine;

public final class UpgradeTask {
    public final Object state;

    public UpgradeTask(final Object state) {
        this.state = state;
    }
}
