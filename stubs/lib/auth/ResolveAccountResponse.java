// Stands in for Google Play services sign-in internals (Google Play services cannot be had here).
package auth;

import android.os.IBinder;

import connection.ConnectionResult;

public final class ResolveAccountResponse {
    public final ConnectionResult status;
    public final IBinder accountBinder;

    public ResolveAccountResponse(final ConnectionResult status, final IBinder accountBinder) {
        this.status = status;
        this.accountBinder = accountBinder;
    }
}
