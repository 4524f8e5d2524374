package picker;

import android.view.View;
import android.widget.AdapterView;

import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.NewChatActivity;

/**
 * A suggested user picked in the members field of the new chat screen (kind 2): the user joins the
 * members unless the limit is reached, and leaves the suggestions.
 */
public final class SuggestionClickListener implements AdapterView.OnItemClickListener {

    public final NewChatActivity activity;
    public final int kind;

    public SuggestionClickListener(NewChatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final UserInfo userInfo = activity.suggestionAdapter.getItem(position);
        if (userInfo == null) return;
        if (!activity.canAddParticipant()) {
            activity.showLimitReached(true);
            activity.updateMembersText();
            return;
        }
        if (!activity.selectedUsers.contains(userInfo)) activity.selectedUsers.add(userInfo);
        activity.suggestionAdapter.remove(userInfo);
        activity.updateMembersText();
        if (activity.membersInput.getText().length() > 0)
            activity.membersInput.setSelection(activity.membersInput.getText().length());
    }
}
