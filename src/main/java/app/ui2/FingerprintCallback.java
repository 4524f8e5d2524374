/*
 * Receives fingerprint authentication results and forwards each one to the UI. It does this by
 * posting a runnable onto the static FingerprintPopup.errorText view, which runs on the UI thread.
 * Help maps to kind 0, success to kind 1 and failure to kind 2.
 */
package app.ui2;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import app.dialog.ChatDialogHolder;

@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

	public final FingerprintPopup owner;

    public FingerprintCallback(FingerprintPopup owner) {

		this.owner = owner;
    }

	@Override
	public final void onAuthenticationError(int errorCode, CharSequence errString) {
		super.onAuthenticationError(errorCode, errString);

		// If authentication started at time t and error 5 arrives at t+150 ms, 150 < 200, so it is
		// dropped; any other code, or any error at 200 ms or later, is posted.
		long diff = System.currentTimeMillis() - owner.startTime;

		// Ignore error 5 when it arrives right after authentication started
		if (diff < 200) {
			if (errorCode == 5) {
				return;
			}
		}
		FingerprintPopup.errorText.post(new ChatDialogHolder(this, errorCode, 6));
	}

	@Override
	public final void onAuthenticationFailed() {
		super.onAuthenticationFailed();

		FingerprintPopup.errorText.post(new FingerprintUiRunnable(this, 2));
	}

	@Override
	public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		super.onAuthenticationHelp(helpMsgId, helpString);

		FingerprintPopup.errorText.post(new FingerprintUiRunnable(this, 0));
	}

	@Override
	public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		super.onAuthenticationSucceeded(result);
		// The signal is cleared and the popup marked cancelled before the dismissal is queued.
		owner.cancellationSignal = null;
		owner.cancelled = true;

        FingerprintPopup.errorText.post(new FingerprintUiRunnable(this, 1));
	}
}
