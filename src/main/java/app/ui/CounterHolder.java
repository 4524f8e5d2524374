package app.ui;

import android.content.Intent;
import android.view.View;

import com.rensator.messenger.NewActivity;
import com.rensator.messenger.NewChatActivity;

import app.chat.util2.ChatHelper;

/**
 * Clicks of the new conversation screen, by kind: 0 goes back with the selection, 1 to 3 invite a
 * coworker, a contact or a private person (the invite type), 4 starts a group chat with the
 * selection, whose chat comes back as request 22.
 */
public final class CounterHolder implements View.OnClickListener {

    public final NewActivity activity;
    public final int kind;

    public CounterHolder(NewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.returnResult();
                break;
            case 1:
            case 2:
            case 3:
                NewActivity.startInviteActivity(activity, kind);
                break;
            default: {
                final Intent intent = new Intent(activity, NewChatActivity.class);
                final long[] selectedUsers = ChatHelper.toLongArray(activity.selectedUserIds);
                if (selectedUsers != null) {
                    intent.putExtra(activity.getResources().getString(StringResources.key_selected_users), selectedUsers);
                }
                intent.putExtra(activity.getResources().getString(StringResources.key_invite_users),
                        ChatHelper.toParcelableArray(activity.inviteUsers));
                activity.startActivityForResult(intent, 22);
                break;
            }
        }
    }
}
