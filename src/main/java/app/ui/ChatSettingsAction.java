/*
 * Runs one of a fixed set of chat-settings jobs against a ChatSettingsActivity, chosen by an
 * integer code set when the object is built, so one class can be posted as a Runnable for
 * different jobs. Codes 0 and 1 refresh the activity's pager adapter. Code 2 opens the
 * add-participants screen, unless the chat already holds as many members as the controller's limit
 * allows. Any other code finishes the activity.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;

import com.rensator.android.library.model.ChatMember;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.AddParticipantsActivity;
import com.rensator.messenger.ChatSettingsActivity;

import app.chat.settings.ChatSettingsPagerAdapter;
import app.chat.util2.DelayedRunnable;
import app.error.MissingModelException;

import java.util.ArrayList;

public final class ChatSettingsAction implements Runnable{

    /**
     * The job code, read on every run: 0, 1 and 2 each have a branch, and any other value falls to
     * the default branch.
     */
    public final int action;
    public final ChatSettingsActivity activity;

    public ChatSettingsAction(final ChatSettingsActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {
        case 0:
            final ChatSettingsPagerAdapter pagerAdapter = this.activity.pagerAdapter;
            if (pagerAdapter != null) {
                // The chat is read from the activity when the job runs, not when it was built.
                // With no adapter the switch breaks, so the run does nothing.
                pagerAdapter.chat = this.activity.chat;
                pagerAdapter.notifyDataSetChanged();
                return;
            }
            break;
        case 1:
            final ChatSettingsPagerAdapter adapter = this.activity.pagerAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                return;
            }
            break;
        case 2:
            final ChatSettingsActivity activity;
            activity = this.activity;
            // The limit is stored on the activity, not in a local. A value of zero or less means
            // no limit, so both the full-chat check and the selection-count extra are skipped.
            activity.savedIndex = activity.controller.getMaxMembersLimit(activity.chat);
            // member limit already reached
            if (activity.savedIndex > 0 && activity.chat != null
                    && activity.chat.getMembers()
                            .size() >= activity.savedIndex) {
                // Example: with a limit of 5 and 5 members the >= test passes, so no picker opens.
                // Instead this same action is wrapped in a DelayedRunnable with 10 and handed to
                // the UI thread.
                activity.runOnUiThread(
                        new DelayedRunnable(10, this));
                return;
            }
            final Intent intent = new Intent(activity,
                    AddParticipantsActivity.class);
            final Bundle bundle = new Bundle();
            // Every extra key is read from string resources, so the receiving screen must look up
            // the same resource strings. The user source type sent is always 0.
            bundle.putInt(
                    activity.getResources()
                            .getString(StringResources.key_user_source_type),
                    0);
            if (activity.chat != null) {
                bundle.putLong(activity.getResources()
                        .getString(StringResources.key_chat_id),
                        activity.chat.getId());
                final ArrayList<UserInfo> userInfos = new ArrayList<>();
                for (final ChatMember chatMember : activity.chat.getMembers()) {
                    UserInfo userInfo = null;
                    // A member is skipped if its user lookup throws MissingModelException or gives
                    // null. For example, 4 members with one user missing give 3 ids to hide.
                    try {
                        userInfo = chatMember.getUser();
                    } catch (MissingModelException ex) {
                        // ignore
                    }
                    if (userInfo != null)
                        userInfos.add(userInfo);
                }
                // The array is sized from the filtered list, not from the member count, so it has
                // no unfilled trailing slots.
                final long[] idsToHide = new long[userInfos
                        .size()];
                int index = 0;
                for (final UserInfo userInfo : userInfos) {
                    idsToHide[index] = userInfo.getId();
                    index++;
                }
                bundle.putLongArray(
                        activity.getResources()
                                .getString(StringResources.key_hide_users),
                        idsToHide);
                if(activity.savedIndex > 0)
                    bundle.putInt(activity.getResources()
                            .getString(StringResources.key_selection_count_limit),
                            activity.savedIndex);
            }
            // This flag is set on every launch. When chat is null, only this flag and the source
            // type are sent.
            bundle.putBoolean(activity.getResources()
                    .getString(StringResources.key_is_group_invite), true);
            intent.putExtras(bundle);
            // Request code 10 marks this launch when its result comes back to the activity.
            activity.startActivityForResult(intent, 10);
            return;
        default:
            // Any code other than 0, 1 or 2 closes the settings screen.
            this.activity.finish();
            return;
        }
    }
}
