// Stands in for the socket listener of engine.io-client's WebSocket transport, which the served jar keeps private.
package websocket;

import io.socket.engineio.client.Transport;

public final class AppInitializer {
    public final Transport transport;

    public AppInitializer(final Transport transport) {
        this.transport = transport;
    }
}
