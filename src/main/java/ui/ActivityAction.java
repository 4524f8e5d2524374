package ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rensator.messenger.AddParticipantsActivity;

import app.chat.util2.ChatHelper;
import app.ui.StringResources;

/**
 * Clicks of the participant picker, by kind: 0 hands the picked users and invitees back, 1 goes
 * back, 2 (the empty list in single-pick mode) clears the search.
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
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                break;
            }
            case 1:
                activity.finish();
                break;
            default:
                if (activity.searchField != null) activity.searchField.setText("");
                break;
        }
    }
}
