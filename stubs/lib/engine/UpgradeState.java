// Stands in for engine.io-client internals that the served jar keeps private (io.socket.engineio.client.Socket).
package engine;

import io.socket.engineio.client.Socket;
import io.socket.engineio.client.Transport;

/**
 * The probe of a transport upgrade: whether it failed, the socket, the probe's cleanup and the
 * transport probed.
 */
public final class UpgradeState {
    public final boolean[] failed = new boolean[1];
    public final Runnable[] cleanup = new Runnable[1];
    public final Transport[] transports = new Transport[1];
    public final Socket socket;

    public UpgradeState(final Socket socket, final Transport transport) {
        this.socket = socket;
        this.transports[0] = transport;
    }
}
