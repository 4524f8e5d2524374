package app.ui;

import com.rensator.android.library.R;
import com.rensator.messenger.LoginActivity;

import app.chat.util2.ChatHelper;
import app.clicks.TaskRunnable;

/**
 * UI step of the identity provider login that TaskRunnable kind 7 runs. Modes 0 to 4 answer the
 * server's error codes (0 login not found, 1 verification refused, 2 and 3 a second factor by OTP,
 * 4 a wrong OTP token), 5 the generic failure and 6 ends the attempt. Mode 1 is posted without 6,
 * so it ends the attempt itself.
 */
public final class LoginRunnable implements Runnable {
    public final int mode;
    public final TaskRunnable task;

    public LoginRunnable(TaskRunnable task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public void run() {
        final LoginActivity activity = (LoginActivity) task.owner;
        switch (mode) {
            case 0 -> ChatHelper.showToast(activity, R.string.login_saml_not_found);
            case 1 -> {
                ChatHelper.showToast(activity, R.string.login_verification_failed);
                finishAttempt(activity);
            }
            case 2 -> LoginActivity.startOtpActivity(activity, 31);
            case 3 -> LoginActivity.startOtpActivity(activity, 32);
            case 4 -> ChatHelper.showToast(activity, R.string.login_otp_invalid_token);
            case 5 -> ChatHelper.showToast(activity, R.string.login_verification_failed);
            default -> finishAttempt(activity);
        }
    }

    private static void finishAttempt(final LoginActivity activity) {
        activity.dismissDialog();
        activity.loginButton.setEnabled(true);
    }
}
