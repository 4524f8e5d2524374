// Stands in for Google Play services sign-in internals (Google Play services cannot be had here).
package signin;

import auth.ResolveAccountResponse;
import connection.ConnectionResult;

public final class SignInResult {
    public final ConnectionResult status;
    public final ResolveAccountResponse response;

    public SignInResult(final ConnectionResult status, final ResolveAccountResponse response) {
        this.status = status;
        this.response = response;
    }
}
