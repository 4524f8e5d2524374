// Stands in for Google Play services sign-in internals (Google Play services cannot be had here).
package connection;

public final class ConnectionResult {
    public final int statusCode; // 0 success, 4 sign-in required, 10 developer error

    public ConnectionResult(final int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public final String toString() {
        return "ConnectionResult{statusCode=" + statusCode + "}";
    }
}
