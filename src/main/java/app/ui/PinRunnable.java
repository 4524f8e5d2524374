package app.ui;

import com.rensator.messenger.PinActivity;

import app.permissions.PermissionRequester;
import types.PermissionRequestType;

/**
 * Delayed steps of the PIN screen. Kind 0: on resume, the fingerprint prompt, asking for the
 * permission first when it was not granted yet. Kind 1: after a wrong PIN, the entry is cleared
 * and the attempts left are shown. Kind 2: with the permission granted, the fingerprint prompt.
 */
public final class PinRunnable implements Runnable {

    public final PinActivity activity;
    public final int kind;

    public PinRunnable(PinActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (PinActivity.fingerprintGranted)
                    PinActivity.showFingerprintPopup(activity);
                else
                    PermissionRequester.requestPermission(activity, PermissionRequestType.FINGERPRINT);
                break;
            case 1:
                activity.pinCode = "";
                activity.pinEntryView.setEnteredLength(0);
                activity.updateAttemptsText();
                break;
            default:
                PinActivity.showFingerprintPopup(activity);
                break;
        }
    }
}
