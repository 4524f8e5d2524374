// Stands in for Google Play services client internals (Google Play services cannot be had here).
package connection;

import client.ApiClient;

public final class ClientConnection {
    public final ApiClient client;
    public int refreshCount;

    public ClientConnection(final ApiClient client) {
        this.client = client;
    }

    // Without the Play services there is nothing to fetch again; only the request is counted.
    public final void refresh() {
        refreshCount++;
    }
}
