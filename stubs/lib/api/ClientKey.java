// Stands in for Google Play services sign-in internals (Google Play services cannot be had here).
package api;

public final class ClientKey {
    public final String name;

    public ClientKey(final String name) {
        this.name = name;
    }
}
