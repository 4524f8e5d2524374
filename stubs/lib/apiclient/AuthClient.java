// Stands in for Google Play services sign-in internals (Google Play services cannot be had here).
package apiclient;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import auth.AccountAccessor;

/**
 * A client of a Play services API. Without the Play services it offers no scopes and connecting
 * only records what was asked.
 */
public class AuthClient {
    public boolean connected;
    public AccountAccessor accessor;
    public Set scopes = new HashSet();

    public boolean isConnected() {
        return connected;
    }

    public Set getService() {
        return new HashSet();
    }

    public void connect(final AccountAccessor accessor, final Set scopes) {
        this.accessor = accessor;
        this.scopes = scopes;
        connected = true;
    }

    public void log(final String message) {
        Log.w("GoogleApiManager", message);
    }
}
