/*
 * Dialog click handler with two modes fixed by its constructor. In kind 0 it keeps an activity and
 * an IdentityProvider and starts TaskRunner kind 11 on a new thread, and ProviderMessageRunnable
 * later reads both through that TaskRunner. In kind 1 it keeps a LoginActivity and a web URL and
 * opens WebActivity for a result.
 */
package app.chat.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.rensator.android.library.model.IdentityProvider;
import com.rensator.messenger.LoginActivity;
import com.rensator.messenger.WebActivity;

import app.runner.TaskRunner;
import app.ui.StringResources;

public final class LoginClickListener implements DialogInterface.OnClickListener {

    public final Object target; // Activity or web URL string
    /**
     * An IdentityProvider in kind 0 and a LoginActivity in kind 1.
     */
    public final Object provider;
    public final int kind;

    public LoginClickListener(Activity target, IdentityProvider loginActivity) {
        kind = 0;
        this.target = target;
        this.provider = loginActivity;
    }

    public LoginClickListener(LoginActivity payload, String target) {
        kind = 1;
        this.provider = payload;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                new Thread(new TaskRunner(11, this)).start();
                break;
            default: {
                LoginActivity loginActivity = ((LoginActivity) provider);
                Intent i = new Intent(loginActivity, WebActivity.class);
                // Request code 37 is both put in the intent under the request-type key and passed
                // to startActivityForResult, so the result comes back with that code.
                i.putExtra(loginActivity.getResources().getString(StringResources.key_request_type), 37);
                i.putExtra(loginActivity.getResources().getString(StringResources.key_web_url), (String) target);
                loginActivity.startActivityForResult(i, 37);
                break;
            }
        }
    }
}
