package ui;

import android.content.DialogInterface;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.LoginActivity;

import app.chat.util.ChatHelper;

/**
 * Ends a login that the server sent to one identity provider: the message is shown with a button
 * that opens that provider's login, under the given request code.
 */
public final class IdpErrorTask implements Runnable, DialogInterface.OnClickListener {

    public final LoginActivity activity;
    public final String message;
    public final String identityProvider;
    public final String loginId;
    public final int requestCode;

    public IdpErrorTask(LoginActivity activity, String message, String identityProvider, String loginId,
                        int requestCode) {
        this.activity = activity;
        this.message = message;
        this.identityProvider = identityProvider;
        this.loginId = loginId;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        activity.loginButton.setEnabled(true);
        activity.dismissDialog();
        ChatHelper.createAlertDialog(activity, null, message,
                activity.getString(ResourceIds.login_saml_next), this,
                activity.getString(com.rensator.android.library.R.string.cancel), null, true);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LoginActivity.startSamlLogin(activity, identityProvider, loginId, requestCode);
    }
}
