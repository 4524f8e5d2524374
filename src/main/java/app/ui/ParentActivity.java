package app.ui;

import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.ProfileActivity;

import java.util.ArrayList;
import java.util.List;

import app.error.MissingModelException;
import app.store.DatabaseCache;

/**
 * Work of the profile screen. Modes 0 and 1 refresh the status line, 2 and 7 reload the shown
 * user (7 finishes the screen when the user is gone), 3 fetches the last seen date, 4 the
 * verifications, 5 opens the chat with the user and 6 fetches the providers the user can be
 * verified with. Modes 3 to 6 run on a background thread and hand their result to the UI thread.
 */
public final class ParentActivity implements Runnable {
    public final int mode;
    public final ProfileActivity activity;

    public ParentActivity(ProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        final ProfileActivity activity = this.activity;
        switch (mode) {
            case 0, 1 -> activity.updateStatus();
            case 2, 7 -> {
                UserInfo userInfo = DatabaseCache.getInstance().getUserInfo(activity.selected_user_id);
                if(userInfo == null) {
                    if(mode == 7) activity.finish();
                    return;
                }
                activity.selected_user_info = userInfo;
                ProfileActivity.updateProfile(activity);
            }
            case 3 -> {
                final UserInfo shown = activity.selected_user_info;
                final Account account = activity.current_account;
                if(shown == null || account == null || activity.controller == null) return;
                UserInfo fetched = null;
                try {
                    fetched = activity.controller.fetchUserInfo(shown.getJid(), account, true);
                } catch (MissingModelException ignored) {
                }
                activity.runOnUiThread(new UiTask(21, this, fetched != null ? fetched.getLastSeen() : null));
            }
            case 4 -> {
                if(activity.controller == null) return;
                List verifications = activity.controller.syncVerifications(activity.current_account, activity.selected_user_info);
                if(verifications != null) activity.runOnUiThread(new UiTask(22, this, verifications));
            }
            case 5 -> {
                final UserInfo shown = activity.selected_user_info;
                final Account account = activity.current_account;
                final String conversation = shown != null ? shown.getConversation() : null;
                // A user without a conversation cannot be written to.
                if(conversation == null || conversation.isEmpty() || account == null || activity.controller == null) {
                    activity.runOnUiThread(new ChatActionTask(this, 0));
                    return;
                }
                Chat chat = null;
                try {
                    chat = activity.controller.loadChat(conversation, account, false);
                } catch (MissingModelException ignored) {
                }
                if(chat != null) activity.runOnUiThread(new DelayedActionTask(this, chat.getId(), 0));
                else activity.runOnUiThread(new ChatActionTask(this, 1));
            }
            default -> {
                List providers = null;
                if(activity.controller != null) providers = activity.controller.getUserVerificationServices(activity.selected_user_info);
                activity.runOnUiThread(new UiTask(23, this, providers != null ? providers : new ArrayList()));
            }
        }
    }
}
