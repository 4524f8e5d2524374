/*
 * Wraps the fingerprint and notification permission checks and fingerprint authentication behind
 * static methods.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import app.ui2.FingerprintCallback;

public abstract class PermissionUtils {
    public static int checkFingerprintPermission(final Context context) {
        // Returns PERMISSION_GRANTED or PERMISSION_DENIED from the platform check.
        return context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT);
    }

    public static int checkNotificationPermission(final ChatHostActivity activity) {
        return activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS);
    }

    public static void authenticateFingerprint(final FingerprintManager fm, final CancellationSignal cancel, final FingerprintCallback callback) {
        // Passes no crypto object, flags 0 and a null handler, so callbacks arrive on the main
        // thread.
        fm.authenticate(null, cancel, 0, callback, null);
    }
}
