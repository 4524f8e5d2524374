package app.ui;

import com.rensator.messenger.LoginActivity;
import com.rensator.android.library.R;

import app.chat.util2.ChatHelper;
import app.error.MessageServerException;
import app.error.ServerErrorException;
import app.task.DispatchTask;

/**
 * UI step of the password login that DispatchTask kind 21 runs. 0 and 1 answer a deprecated or
 * blocked client, 2 ends every failed attempt, 3 is the generic failure, 4 an empty name, 5 to 9
 * the server's refusals (credentials, network, blocked account, deactivated account or company),
 * 10 and 11 a second factor by OTP and 12 a wrong OTP token.
 */
public final class LoginUiTask implements Runnable {
    public final DispatchTask task;
    public final int mode;

    public LoginUiTask(DispatchTask task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public void run() {
        final LoginActivity activity = (LoginActivity) task.target;
        switch (mode) {
            case 0 -> activity.showVersionUnsupportedDialog();
            case 1 -> activity.showConsumerBlockedDialog();
            case 2 -> {
                activity.dismissDialog();
                activity.loginButton.setEnabled(true);
            }
            case 3 -> ChatHelper.showToast(activity, R.string.general_error);
            case 4 -> ChatHelper.showToast(activity, R.string.login_invalid_email_or_phone);
            case 5 -> ChatHelper.showToast(activity, R.string.login_verification_failed);
            case 6 -> ChatHelper.showToast(activity, R.string.network_unavailable);
            case 7 -> ChatHelper.showMessage(activity, new MessageServerException(-32159, null).getMessage(), true, true);
            case 8 -> ChatHelper.showMessage(activity, new ServerErrorException(7).getMessage(), true, true);
            case 9 -> ChatHelper.showMessage(activity, new ServerErrorException(8).getMessage(), true, true);
            case 10 -> LoginActivity.startOtpActivity(activity, 31);
            case 11 -> LoginActivity.startOtpActivity(activity, 32);
            default -> ChatHelper.showToast(activity, R.string.login_otp_invalid_token);
        }
    }
}
