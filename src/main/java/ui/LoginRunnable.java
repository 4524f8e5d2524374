package ui;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.messenger.LoginActivity;

import java.util.ArrayList;

import app.chat.util2.ChatHelper;
import app.ui.UiTask;

/**
 * Steps of the login screen, by kind. On a worker thread: 0 asks whether this version is still
 * supported, 1 fetches the identity providers offered on login, 3 sends the password reset link for
 * the e-mail field. On the UI thread: 2 readies the password field after a new password was set, 4
 * ends an identity provider login that named no usable provider, 5 shows the version answer and 6
 * ends a reset request that failed.
 */
public final class LoginRunnable implements Runnable {

    public final LoginActivity activity;
    public final int kind;

    public LoginRunnable(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.currentVersionSupported = activity.controller.isVersionSupported();
                activity.versionSupportChecked = true;
                activity.runOnUiThread(new LoginRunnable(activity, 5));
                break;
            case 1: {
                // The server's providers, as they were stored.
                final ArrayList<IdentityProvider> providers = activity.controller.getVerificationServices("login");
                if (providers == null) return;
                activity.identityProvidersRetrieved = true;
                activity.runOnUiThread(new UiTask(11, this, providers));
                break;
            }
            case 2:
                activity.passwordEdit.setText("");
                activity.passwordEdit.requestFocus();
                break;
            case 3: {
                final String email = activity.emailEdit.getStringText();
                if (activity.controller.forgotPassword(email)) {
                    activity.runOnUiThread(new UiTask(15, this, email));
                } else {
                    activity.runOnUiThread(new LoginRunnable(activity, 6));
                }
                break;
            }
            case 4:
                activity.loginButton.setEnabled(true);
                activity.dismissDialog();
                ChatHelper.showToast(activity, ResourceIds.login_verification_failed);
                break;
            case 5:
                if (!activity.currentVersionSupported) activity.showVersionUnsupportedDialog();
                else activity.showVideoUnsupportedDialog();
                break;
            default:
                activity.loginButton.setEnabled(true);
                activity.dismissDialog();
                ChatHelper.showToast(activity, ResourceIds.error);
                break;
        }
    }
}
