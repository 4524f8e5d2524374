// Stands in for engine.io-client internals that the served jar keeps private (io.socket.engineio.client.Socket).
package engine;

import io.socket.engineio.client.Socket;

public final class SocketTask {
    public final Socket socket;
    public final long pingTimeout;

    public SocketTask(final Socket socket, final long pingTimeout) {
        this.socket = socket;
        this.pingTimeout = pingTimeout;
    }
}
