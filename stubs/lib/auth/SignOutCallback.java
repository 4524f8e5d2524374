// Stands in for Google Play services client internals (Google Play services cannot be had here).
package auth;

public final class SignOutCallback {
    public final Object connection;

    public SignOutCallback(final Object connection) {
        this.connection = connection;
    }
}
