package task;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.LoginActivity;

import app.chat.util2.ChatHelper;
import app.error.MessageServerException;

/**
 * Sends a one-time password token for the login that asked for a second factor (kind 3, on a
 * worker thread). On the UI thread kind 4 goes on into the app and kind 5 tells the token was
 * refused.
 */
public final class OtpLoginTask implements Runnable {

    public final LoginActivity activity;
    public final int requestCode;
    public final String token;
    public final int kind;

    public OtpLoginTask(LoginActivity activity, int requestCode, String token, int kind) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                final String email = activity.emailEdit.getStringText();
                boolean success;
                try {
                    // 31 sets up a new token, 32 logs in with one set up before.
                    success = requestCode == 31
                            ? activity.controller.addTwoFactorToken(activity.otpLoginId, email, token)
                            : activity.controller.loginWithToken(activity.otpLoginId, token);
                } catch (MessageServerException e) {
                    success = false;
                }
                if (success) {
                    activity.preferences.putString(".email_last_used", ChatHelper.encryptGeneral(email));
                    activity.preferences.putString(".login_method_last_used", "email_username_login_method");
                }
                activity.runOnUiThread(new OtpLoginTask(activity, requestCode, token, success ? 4 : 5));
                break;
            }
            case 4:
                activity.dismissDialog();
                activity.restartToMain(true);
                activity.finish();
                break;
            default:
                activity.loginButton.setEnabled(true);
                activity.dismissDialog();
                ChatHelper.showToast(activity, ResourceIds.login_otp_invalid_token);
                break;
        }
    }
}
