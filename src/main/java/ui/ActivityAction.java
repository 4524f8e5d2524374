package ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.AddParticipantsActivity;

import java.util.ArrayList;

import app.chat.util2.ChatHelper;
import app.ui.StringResources;
import app.ui2.MemberView;

/**
 * Clicks of the participant picker, by kind: 0 hands the picked users and invitees back (and their
 * e-mail addresses, with the name of a single one), 1 goes back, 2 (the empty list in single-pick
 * mode) clears the search, 3 (a row in single-pick mode) picks its user and hands it back.
 */
public final class ActivityAction implements View.OnClickListener {

    public final AddParticipantsActivity activity;
    public final int kind;

    public ActivityAction(AddParticipantsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final Intent data = new Intent();
                final long[] userIds = ChatHelper.getUserIds(activity.adapter.selectedUsers);
                if (userIds != null) {
                    data.putExtra(activity.getResources().getString(StringResources.key_selected_users), userIds);
                }
                data.putExtra(activity.getResources().getString(StringResources.key_invite_users),
                        ChatHelper.toParcelableArray(activity.adapter.inviteContacts));
                // The chat the users are picked for, which the chat screen adds them to
                data.putExtra(activity.getResources().getString(StringResources.key_chat_id), activity.chatId);
                // The invite screen fills its form from these
                final ArrayList<String> emailAddresses = new ArrayList<>();
                for (final UserInfo user : activity.adapter.selectedUsers) {
                    if (!user.getEmail().isEmpty()) emailAddresses.add(user.getEmail());
                }
                data.putStringArrayListExtra(activity.getResources().getString(StringResources.key_email_addresses), emailAddresses);
                if (activity.adapter.selectedUsers.size() == 1) {
                    final UserInfo user = activity.adapter.selectedUsers.get(0);
                    data.putExtra(activity.getResources().getString(StringResources.key_first_name), user.getFirstName());
                    data.putExtra(activity.getResources().getString(StringResources.key_last_name), user.getLastName());
                }
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                break;
            }
            case 1:
                activity.finish();
                break;
            case 3:
                if (view instanceof MemberView && ((MemberView) view).getUserInfo() != null) {
                    activity.adapter.select(((MemberView) view).getUserInfo());
                    new ActivityAction(activity, 0).onClick(view);
                }
                break;
            default:
                if (activity.searchField != null) activity.searchField.setText("");
                break;
        }
    }
}
