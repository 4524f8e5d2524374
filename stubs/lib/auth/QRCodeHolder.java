// Stands in for Google Play services sign-in internals (Google Play services cannot be had here).
package auth;

import android.os.IBinder;

/**
 * An account accessor in another process, reached through its binder.
 */
public final class QRCodeHolder implements AccountAccessor {
    public final IBinder binder;

    public QRCodeHolder(final IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
