/*
 * Turns the list of identity providers into a pick dialog. The list is read twice, first for the
 * item titles and again when one is tapped. run re-enables the login button and closes the
 * activity's progress dialog before showing the choice. A tap starts the SAML login for that
 * provider's id, passing on the stored login id and request code.
 */
package ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.messenger.LoginActivity;

import java.util.ArrayList;

import app.chat.util.ChatHelper;

/**
 * Ends a login that the server sent to several identity providers: they are offered by title, and
 * the one picked opens its login under the given request code.
 */
public final class IdpListTask implements Runnable, DialogInterface.OnClickListener {

    public final LoginActivity activity;
    public final boolean samlLogin;
    /**
     * The dialog's item positions index into this list in onClick, so it must keep its order and
     * size while the dialog is open.
     */
    public final ArrayList<IdentityProvider> identityProviders;
    public final String loginId;
    public final int requestCode;

    public IdpListTask(LoginActivity activity, boolean samlLogin, ArrayList<IdentityProvider> identityProviders,
                       String loginId, int requestCode) {
        this.activity = activity;
        this.samlLogin = samlLogin;
        this.identityProviders = identityProviders;
        this.loginId = loginId;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        activity.loginButton.setEnabled(true);
        activity.dismissDialog();
        // titles has the same length and order as identityProviders, so item position i is
        // provider i; an empty list gives a dialog with no items.
        final String[] titles = new String[identityProviders.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = identityProviders.get(i).getTitle();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(samlLogin ? ResourceIds.login_saml_not_found : ResourceIds.login_verification_failed);
        // Passing this as the item listener makes onClick receive the tapped item's position.
        builder.setItems(titles, this);
        builder.setCancelable(true);
        ChatHelper.showDialog(builder.create());
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // For example, tapping the second title gives which 1 and so identityProviders.get(1).
        LoginActivity.startSamlLogin(activity, identityProviders.get(which).getIdpId(), loginId, requestCode);
    }
}
