// Stands in for Google Play services sign-in internals (Google Play services cannot be had here).
package api;

import java.util.HashMap;
import java.util.Map;

public final class ClientRegistry {
    public final Map<ClientKey, ClientRecord> clients = new HashMap<>();
}
