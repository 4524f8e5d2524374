package ui;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.LoginActivity;

import app.chat.util2.ChatHelper;
import app.ui.StringResources;

/**
 * A login step that carries one text, by kind: 0 (worker thread) opens the SAML login for the
 * typed domain, 1 shows the account's warning again in a dialog whose button opens the web page for
 * the loginId the server gave, 2 ends the attempt and shows the message, 3 (UI thread) starts the
 * identity provider screen for the domain.
 */
public final class ActivityTask implements Runnable {

    public final LoginActivity activity;
    public final String text;
    public final int kind;

    public ActivityTask(LoginActivity activity, String text, int kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.runOnUiThread(new ActivityTask(activity, text, 3));
                break;
            case 1: {
                final String pageUrl = "https://" + activity.getString(StringResources.app_redirect_url)
                        + "/userregister/reset_password/" + text;
                app.chat.util.ChatHelper.createAlertDialog(activity, null, activity.warningText.getText().toString(),
                        activity.getString(ResourceIds.login_reset_password),
                        new app.chat.util.LoginClickListener(activity, pageUrl),
                        activity.getString(com.rensator.android.library.R.string.cancel), null, true);
                break;
            }
            case 2:
                activity.loginButton.setEnabled(true);
                activity.dismissDialog();
                ChatHelper.showCustomToast(activity, text, true, true);
                break;
            default:
                LoginActivity.startSamlLogin(activity, text, null, 28);
                break;
        }
    }
}
