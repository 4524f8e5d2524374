// Stands in for Google Play services client internals (Google Play services cannot be had here).
package status;

public final class Status {
    public final int statusCode; // 4 = sign-in required

    public Status(final int statusCode) {
        this.statusCode = statusCode;
    }
}
