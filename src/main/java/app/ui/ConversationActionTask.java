/*
 * Runs conversation-screen actions for a ChatHostActivity, picked by type code. Type 0 refreshes
 * presence on a background thread when needed, 1 opens AddParticipantsActivity to invite users to
 * the current chat, 2 shows a general error toast, and any other value opens a call for the open
 * chat. Bundle keys come from string resources, so the picker must read extras with the same
 * resource strings.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;

import types.PresenceStatus;
import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;
import app.tasks.TaskRunnable;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.AddParticipantsActivity;
import com.rensator.messenger.components.ChatView;

import java.util.ArrayList;

public final class ConversationActionTask implements Runnable {
    public final int type;
    public final ChatHostActivity activity;

    public ConversationActionTask(ChatHostActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ChatHostActivity cha = this.activity;
                // Nothing runs without a controller or network.
                if ((cha.controller != null) && AppEnvironment.isNetworkAvailable(cha)) {
                    Account ac = cha.controller.getLastUsedAccount();
                    boolean done = false;
                    if (ac != null) {
                        if (ChatManager2.isAccountConnected(ac)) {
                            // The refresh is skipped when the account is connected and its
                            // presence already equals its status, or when it is offline and the
                            // activity is not resumed; a disconnected account always triggers it.
                            done = (cha.controller.getPresence(ac.getJid()) == ac.getStatus());
                            if (!done) done = (ac.getStatus() == PresenceStatus.OFFLINE) && !cha.resumed;
                        }
                    }
                    // TaskRunnable 28 also starts when there is no last-used account, and ac is
                    // then null.
                    if (!done) new Thread(new TaskRunnable(28, this, ac)).start();
                }
                break;
            case 1:
                cha = this.activity;
                // Start group invite activity
                Intent intent = new Intent(cha, AddParticipantsActivity.class);
                Bundle bundle = new Bundle();
                // Source type 0 is always sent; the other extras are added only when a ChatView
                // exists.
                bundle.putInt(cha.getResources().getString(StringResources.key_user_source_type), 0);

                ChatView cv = cha.chatView;
                if (cv != null) {
                    Chat chat = cv.getChatData();
                    if (chat != null) {
                        // Set the chat id
                        bundle.putLong(cha.getResources().getString(StringResources.key_chat_id), chat.getId());

                        // Set the selection limit
                        int limit = cha.controller.getMaxMembersLimit(chat);
                        // A limit of 0 or below is left out of the bundle.
                        if (limit > 0) bundle.putInt(cha.getResources().getString(StringResources.key_selection_count_limit), limit);
                    }

                    // Hide the current participants
                    ArrayList<UserInfo> selectionItems = cha.chatView.getParticipants();
                    // Participant ids are copied in order, e.g. participants 5 and 9 give [5, 9]
                    // as the users to hide.
                    long[] userIds = new long[selectionItems.size()];
                    int i = 0;
                    for (UserInfo ui : selectionItems) {
                        userIds[i] = ui.getId();
                        i++;
                    }
                    bundle.putLongArray(cha.getResources().getString(StringResources.key_hide_users), userIds);

                    bundle.putBoolean(cha.getResources().getString(StringResources.key_is_group_invite), true);
                }
                intent.putExtras(bundle);
                // Request code 10 identifies this result when the picker returns.
                cha.startActivityForResult(intent, 10);
                break;
            case 2:
                ChatHelper.showToast(this.activity, ResourceIds.general_error);
                break;
            default:
                cha = this.activity;
                cv = cha.chatView;
                if (cv != null) {
                    Chat chat = cv.getChatData();
                    // Without a ChatView or chat data nothing happens.
                    if (chat != null) cha.openCall(chat.getId());
                }
                break;
        }
    }
}
