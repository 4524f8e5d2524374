package ui;

import android.content.Intent;
import android.view.View;

import com.rensator.messenger.LoginActivity;
import com.rensator.messenger.RegisterActivity;

import app.ui2.IdentityProviderView;

/**
 * Clicks of the login screen, by kind: 0 the login button (a reset link in mode 2), 1 an identity
 * provider of the grid, 2 "don't have an account" (registration, answered as request 30), 3 back to
 * e-mail login, 4 the alternative (SAML) sign-in, 5 forgot password and 6 the SAML open button.
 */
public final class LoginClickListener implements View.OnClickListener {

    public final LoginActivity activity;
    public final int kind;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                if (activity.mode == 2) LoginActivity.attemptPasswordRecovery(activity);
                else LoginActivity.attemptPasswordLogin(activity);
                break;
            case 1:
                if (view instanceof IdentityProviderView) {
                    final IdentityProviderView providerView = (IdentityProviderView) view;
                    if (providerView.getIdentityProvider() != null) {
                        LoginActivity.startSamlLogin(activity,
                                providerView.getIdentityProvider().getIdpId(), null, 27);
                    }
                }
                break;
            case 2:
                activity.startActivityForResult(new Intent(activity, RegisterActivity.class), 30);
                break;
            case 3:
                activity.setLoginMode(0);
                break;
            case 4:
                activity.setLoginMode(1);
                break;
            case 5:
                activity.setLoginMode(2);
                break;
            default:
                activity.attemptSamlLogin();
                break;
        }
    }
}
