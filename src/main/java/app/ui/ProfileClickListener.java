/*
 * Handles profile-screen clicks: type 0 closes the activity, and any other type sets the overflow
 * menu's item visibility before showing it.
 */
package app.ui;

import android.view.MenuItem;
import android.view.View;

import app.emoji.ChatCallState;
import app.menu.OverflowMenu;

import com.rensator.messenger.ProfileActivity;

public final class ProfileClickListener implements View.OnClickListener {
    public final int type;
    public final ProfileActivity activity;

    public ProfileClickListener(ProfileActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                activity.finish();
                break;
            default:
                // Update the menu items before showing the menu
                ProfileActivity pa = this.activity;
                OverflowMenu om = pa.menu;
                ChatCallState ch = om.callState;
                // The common-group-chats item needs an account with an active company that is not
                // private and has thread-member-as-contact enabled; a null account hides it.
                boolean showCompany = ch.account != null && ch.account.getCompanyActive() && !ch.account.isPrivateAccount() && ch.account.getFeatureThreadMemberAsContact();
                MenuItem item = om.commonGroupChatsItem;
                item.setVisible(showCompany);
                // The chat item follows the call state's availability, which is read again on each
                // click.
                om.chatItem.setVisible(ch.isAvailable());
                if (!(om.verifyItem.isVisible() || item.isVisible() || om.chatItem.isVisible())) {
                }
                pa.menu.show();
                break;
        }
    }
}
