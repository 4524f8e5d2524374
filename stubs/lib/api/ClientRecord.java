// Stands in for Google Play services sign-in internals (Google Play services cannot be had here).
package api;

import connection.ConnectionResult;

public final class ClientRecord {
    public ConnectionResult lastResult;

    public final void notifyResult(final ConnectionResult result, final Exception exception) {
        lastResult = result;
    }
}
