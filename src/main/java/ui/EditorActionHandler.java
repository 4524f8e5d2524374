package ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.rensator.messenger.LoginActivity;

/**
 * The keyboard's action key on the login fields, by kind: 0 the e-mail field (sends the reset link
 * in mode 2, otherwise goes on to the password), 1 the password field (logs in) and 2 the SAML
 * domain field (opens the SAML login).
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final LoginActivity activity;
    public final int kind;

    public EditorActionHandler(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (kind) {
            case 0:
                if (activity.mode != 2) return false;
                LoginActivity.attemptPasswordRecovery(activity);
                return true;
            case 1:
                LoginActivity.attemptPasswordLogin(activity);
                return true;
            default:
                activity.attemptSamlLogin();
                return true;
        }
    }
}
