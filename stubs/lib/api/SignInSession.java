// Stands in for Google Play services sign-in internals (Google Play services cannot be had here).
package api;

import java.util.Set;

import auth.AccountAccessor;
import connection.ConnectionResult;

public final class SignInSession {
    public final ClientRegistry registry;
    public final ClientKey key;
    public final Object client;
    public boolean connected;
    public AccountAccessor accessor;
    public Set scopes;
    public ConnectionResult failure;

    public SignInSession(final ClientRegistry registry, final ClientKey key, final Object client) {
        this.registry = registry;
        this.key = key;
        this.client = client;
    }

    public final void handleFailure(final ConnectionResult result) {
        failure = result;
        connected = false;
        final ClientRecord record = registry.clients.get(key);
        if (record != null) record.notifyResult(result, null);
    }
}
