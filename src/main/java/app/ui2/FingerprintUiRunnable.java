/*
 * Applies one fingerprint result to FingerprintPopup on the UI thread, choosing what to do by
 * kind.
 */
package app.ui2;

import com.rensator.android.library.ResourceIds;

public final class FingerprintUiRunnable implements Runnable {

	public final int kind;
	public final FingerprintCallback owner;

    public FingerprintUiRunnable(FingerprintCallback owner, int kind) {

		this.kind = kind;
		this.owner = owner;
    }

	@Override
	public final void run() {
		// Kind 0 shows one message and kind 1 dismisses the popup; every other kind, including 2
		// for a failed attempt, shows a second message.
		switch (kind) {
			case 0:

				if (FingerprintPopup.errorText != null) {
					FingerprintPopup.errorText.setText(owner.owner.context.getResources().getString(ResourceIds.hash_b261e8a9aa727febd41913491c4f9284));
				}
				break;
			case 1:
				owner.owner.dismiss();
				break;
			default:

				if (FingerprintPopup.errorText != null) {
					FingerprintPopup.errorText.setText(owner.owner.context.getResources().getString(ResourceIds.hash_1df992999e8ef9cc60d5e8ec2c6f8ebd));
				}
				break;
		}
	}
}
