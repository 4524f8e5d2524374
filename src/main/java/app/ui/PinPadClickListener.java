/*
 * Handles taps for three screens, chosen by kind: kinds 0 and 1 move the view pager of a
 * ChatSettingsActivity or EditProfileActivity to page value, and any other kind appends value as a
 * PIN digit on a PinActivity. Once four digits are in, request type 19 runs a choose-then-confirm
 * flow. Other request types compare the PIN with the encrypted one stored in preferences and count
 * failures.
 */
package app.ui;

import android.os.Build;
import android.view.View;

import app.auth.AuthPrompt;
import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;
import app.type.AuthMethod;
import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.ChatSettingsActivity;
import com.rensator.messenger.EditProfileActivity;
import com.rensator.messenger.PinActivity;

public final class PinPadClickListener implements View.OnClickListener {

	public final int kind;
	public final BaseActivity target;
	public final int value;

	/**
	 * The arguments are stored in swapped order: the second parameter becomes value and the third
	 * becomes kind.
	 */
	public PinPadClickListener(final BaseActivity activity, final int param1, final int param2) {
		kind = param2;
		target = activity;
		value = param1;
	}

	@Override
	public final void onClick(final View view) {
		switch(kind) {
		case 1:
			final EditProfileActivity editProfileActivity = (EditProfileActivity) target;
			// The pager can be null on this screen, and then the tap does nothing.
			if(editProfileActivity.viewPager != null) {
				editProfileActivity.viewPager.setCurrentItem(value, true);
			}
			break;
		case 0:
			((ChatSettingsActivity) target).viewPager.setCurrentItem(value, true);
			break;
		default:
			final PinActivity pinActivity = (PinActivity) target;
			// A fifth digit is dropped, so once four characters are in, further taps change
			// nothing.
			if(pinActivity.pinCode.length() < 4) {
				pinActivity.pinCode = pinActivity.pinCode + value;
				((PinActivity) target).pinEntryView.setEnteredLength(((PinActivity) target).pinCode.length());

				if(((PinActivity) target).pinCode.length() != 4) break;

				final PinActivity pinActivity2 = (PinActivity) target;
				if(pinActivity2.requestType == 19) {
					if(pinActivity2.firstPinChoice.isEmpty()) {
						final String pinCode = pinActivity2.pinCode;

						// A new PIN is accepted only if its digits change by more than 3 in total
						boolean safe = false;
						if(pinCode != null && pinCode.length() >= 4) {
							try {
								int distance = 0;
								int previous = -1;
								// Worked example: 1357 gives 2+2+2 = 6 and is accepted, while 1234
								// gives 1+1+1 = 3 and 0000 gives 0, so both are rejected. A
								// non-digit makes parseInt throw, which also rejects the PIN.
								for(final char c : pinCode.toCharArray()) {
									final int i = Integer.parseInt(String.valueOf(c));
									if(previous != -1) {
										distance += Math.abs(i - previous);
									}
									previous = i;
								}
								safe = distance > 3;
							} catch(final NumberFormatException e) {
								safe = false;
							}
						}

						if(safe) {
							pinActivity2.firstPinChoice = pinActivity2.pinCode;
							pinActivity2.pinCode = "";
							pinActivity2.pinEntryView.setEnteredLength(0);
							pinActivity2.messageText.setText(ResourceIds.hash_3917d2c8996e5be57b1a8dd0628b4007);
						} else {
							// Rejection clears both choices as well as the entered digits, so the
							// user starts over from the first entry.
							pinActivity2.pinCode = "";
							pinActivity2.pinEntryView.setEnteredLength(0);
							pinActivity2.firstPinChoice = "";
							pinActivity2.secondPinChoice = "";
							pinActivity2.messageText.setText(ResourceIds.hash_b393a72a997181da525b48d4acca4fe1);
							ChatHelper.showToastWithOptions(pinActivity2, ResourceIds.hash_95535e5e132339364637122733024390, false, true);
						}
					} else {
						pinActivity2.secondPinChoice = pinActivity2.pinCode;
						if(!pinActivity2.firstPinChoice.equals(pinActivity2.secondPinChoice)) {
							pinActivity2.pinCode = "";
							pinActivity2.pinEntryView.setEnteredLength(0);
							pinActivity2.firstPinChoice = "";
							pinActivity2.secondPinChoice = "";
							pinActivity2.messageText.setText(ResourceIds.hash_b393a72a997181da525b48d4acca4fe1);
							ChatHelper.showToastWithOptions(pinActivity2, ResourceIds.hash_c5fbc28a069ad8262b4266b7fdc0a852, false, true);
						} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							AuthPrompt.start(pinActivity2, AuthMethod.FINGERPRINT);
						} else {
							pinActivity2.savePinAndFinish(pinActivity2.firstPinChoice, false);
						}
					}
				} else {
					final String encoded = pinActivity2.preferences.getString(".pin_code", "");

					boolean success;
					// The comparison runs while holding ChatHelper.pinLock, so it never overlaps
					// other code synchronized on that lock.
					synchronized(ChatHelper.pinLock) {
						success = ChatHelper.decryptString(encoded, ChatHelper.getPinIv()).equals(pinActivity2.pinCode);
					}
					if(success) {
						pinActivity2.messageText.setText("");
						pinActivity2.onPinAccepted();
					} else {
						// The attempt count and checksum are written before the limit check, so
						// each failure is stored even when the error path follows.
						++pinActivity2.failedAttempts;
						pinActivity2.preferences.putInt(pinActivity2.failedAttempts, ".pin_attempts");
						pinActivity2.preferences.putString(".checksum_code", AppEnvironment.getChecksum(pinActivity2));

						if(pinActivity2.failedAttempts >= 3) {
							ChatHelper.showToast(pinActivity2, ResourceIds.hash_3d4c66c21e36daddb7b8c627a168cfb7);
							pinActivity2.reportError(false, true, false, null);
						} else {
							pinActivity2.messageText.setText(ResourceIds.hash_eb608ff709a918748ca3d3495ed3735a);
							pinActivity2.pinEntryView.showError();
							// After 500 ms, a PinRunnable with mode 1 runs through the root
							// layout's message queue.
							pinActivity2.rootLayout.postDelayed(new PinRunnable(pinActivity2, 1), 500L);
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Convenience constructor: value 0 and kind 1, so a tap moves the EditProfileActivity pager to
	 * its first page.
	 */
	public PinPadClickListener(final EditProfileActivity editProfileActivity) {
		this(editProfileActivity, 0, 1);
	}
}
