// Stands in for Google Play services client internals (Google Play services cannot be had here).
package client;

public class ApiClient {
    public boolean connected;
    public String lastDisconnectReason;

    public void disconnect(final String reason) {
        connected = false;
        lastDisconnectReason = reason;
    }
}
