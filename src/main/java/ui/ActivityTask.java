package ui;

import com.rensator.messenger.LoginActivity;

import app.chat.util2.ChatHelper;

/**
 * A login step that carries one text, by kind: 0 (worker thread) opens the SAML login for the
 * typed domain, 1 shows a delayed warning, 2 ends the attempt and shows the message, 3 (UI thread)
 * starts the identity provider screen for the domain.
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
            case 1:
                ChatHelper.showCustomToast(activity, text, true, true);
                break;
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
