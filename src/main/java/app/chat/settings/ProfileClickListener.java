/*
 * Click handler for the profile page's navigation actions, selected by mode. Mode 0 handles a
 * tapped identity provider in the verification list, mode 1 the newsletter option and mode 2 a
 * photo change. Any other value opens LoginActivity for the account. The account, context and
 * activity are read from the EditProfilePagerAdapter at click time, so later changes to those
 * fields take effect.
 */
package app.chat.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rensator.android.library.R;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.messenger.EditPhotoActivity;
import com.rensator.messenger.EditProfileActivity;
import com.rensator.messenger.LoginActivity;

import app.chat.util.LoginClickListener;

import app.ui.StringResources;

import app.ui2.IdentityProviderView;

public final class ProfileClickListener implements View.OnClickListener {

    public final EditProfilePagerAdapter adapter;
    public final int mode;

    public ProfileClickListener(EditProfilePagerAdapter adapter, int i) {
        this.mode = i;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        EditProfilePagerAdapter adapter = this.adapter;
        switch(this.mode) {
            case 0:
                // Only IdentityProviderView taps in an Activity context open the dialog, which is
                // given a LoginClickListener for that provider.
                if(view instanceof IdentityProviderView) {
                    Context context = adapter.context;
                    if(context instanceof Activity) {
                        Activity activity = (Activity) context;
                        IdentityProvider identityProvider =
                                ((IdentityProviderView) view).getIdentityProvider();
                        LoginClickListener clickListener = new LoginClickListener(activity,
                                identityProvider);
                        app.chat.util.ChatHelper.showResourceDialog(activity,
                                R.string.hash_5bd9b296dfef50d208be26318337a9e9,
                                R.string.hash_0809740c3dae22fd94fb5a4ce192d088, clickListener,
                                R.string.hash_0238864729430361a6877dd0edfb2df2, null, true);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Assumes the adapter's activity is set, which happens only when its context is an
                // EditProfileActivity.
                adapter.activity.askNewsletterSubscription(adapter.account);
                return;
            case 2:
                EditProfileActivity activity = adapter.activity;
                if(activity != null) {
                    activity.getClass();
                    // The same value 7 is sent as the request-type extra and used as the request
                    // code, so the result comes back with that code.
                    Intent intent = new Intent(activity, EditPhotoActivity.class);
                    intent.putExtra(activity.getResources().getString(StringResources.key_request_type), 7);
                    activity.startActivityForResult(intent, 7);
                    return;
                }
                return;
            default:
                Account account = adapter.account;
                if(account != null) {
                    // Passes request type 35 and the account id; nothing happens without an
                    // account.
                    Intent intent2 = new Intent(adapter.context, LoginActivity.class);
                    intent2.putExtra(adapter.context.getResources()
                            .getString(StringResources.key_request_type), 35);
                    intent2.putExtra(adapter.context.getResources()
                                    .getString(StringResources.key_account_id),
                            account.getId());
                    adapter.context.startActivity(intent2);
                    return;
                }
                return;
        }
    }
}
