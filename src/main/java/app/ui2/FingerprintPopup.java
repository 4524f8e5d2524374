/*
 * Popup window that starts fingerprint authentication when shown and cancels it when dismissed.
 * showAtLocation displays the window and checks the fingerprint service and permission. It then
 * starts authentication with a FingerprintCallback bound to this popup and a fresh
 * CancellationSignal. dismiss cancels that signal and clears the static instance reference. The
 * context field must be set before showing.
 */
package app.ui2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.rensator.messenger.components.CustomTextView;

import app.ui.PermissionUtils;

public final class FingerprintPopup extends PopupWindow {

    public static FingerprintPopup instance;
    public static CustomTextView errorText;

    public Context context;
    public CancellationSignal cancellationSignal;

    public boolean cancelled;
    public long startTime;

    public FingerprintPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void dismiss() {
        // Cancelling stops any running authentication, and errors from cancel are ignored. The
        // field is then cleared so a second dismiss skips this step.
        if(cancellationSignal != null) {
            try {
                cancellationSignal.cancel();
            } catch (IllegalStateException | IllegalArgumentException | NullPointerException e) {
                //No Op
            }
            cancellationSignal = null;
        }

        instance = null;
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        Context context = this.context;

        try {
            // If the window token is invalid, the popup never shows and authentication is not
            // started.
            super.showAtLocation(parent, gravity, x, y);
        } catch (WindowManager.BadTokenException e) {
            // No Op
            return;
        }

        // Reset on every show, so state from an earlier showing doesn't carry over.
        cancelled = false;
        startTime = System.currentTimeMillis();

        FingerprintPopup fingerPrintPopup = this;

        FingerprintCallback callback = new FingerprintCallback(fingerPrintPopup);

        try {
            final FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            // Without the service or a granted permission there is nothing to listen for, so the
            // popup closes.
            if (fingerprintManager == null || PermissionUtils.checkFingerprintPermission(context) != PackageManager.PERMISSION_GRANTED) {
                dismiss();
                return;
            }

            // A new signal per show gives dismiss a handle to stop this particular authentication.
            this.cancellationSignal = new CancellationSignal();
            PermissionUtils.authenticateFingerprint(fingerprintManager, cancellationSignal, callback);
        } catch (IllegalStateException | IllegalArgumentException | NullPointerException e) {
            dismiss();
        }
    }
}
