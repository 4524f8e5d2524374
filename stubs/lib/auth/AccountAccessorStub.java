// Stands in for Google Play services sign-in internals (Google Play services cannot be had here).
package auth;

public final class AccountAccessorStub {
    public static final int STUB_ID = 0;

    private AccountAccessorStub() {
    }
}
