/*
 * Runs deferred navigation and UI updates whose target class depends on the type code, so target
 * is cast differently in each branch and a wrong pairing throws ClassCastException. Type 0 opens
 * MainActivity on a chat from a ParentActivity, and 1 does the same from ShareActivity and reports
 * success. Type 2 writes a formatted duration into an attachment preview. Any other type resets
 * the main chat list and search focus, then opens or refreshes a chat.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.chat.settings.ChatListAdapter;
import app.chat.settings.TaskRunnable;
import app.chat.util2.AppEnvironment;
import app.ui2.AttachmentView;

import com.rensator.messenger.MainActivity;
import com.rensator.messenger.ShareActivity;
import com.rensator.messenger.components.MainView;

public final class DelayedActionTask implements Runnable {
    public final int type;
    public final Object target;
    /**
     * A chat id for types 0, 1 and the default, but a duration for type 2; the default treats -1
     * as no chat.
     */
    public final long chatId;

    public DelayedActionTask(Object target, long chatId, int type) {
        this.type = type;
        this.target = target;
        this.chatId = chatId;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                final ParentActivity pa = (ParentActivity) this.target;
                Intent intent = new Intent(pa.activity, MainActivity.class);
                intent.putExtra(pa.activity.getResources().getString(StringResources.key_chat_id), this.chatId);
                pa.activity.startActivity(intent);
                // Finishing after startActivity replaces the current screen with MainActivity.
                pa.activity.finish();
                break;
            case 1:
                final ShareActivity sa = (ShareActivity) this.target;
                intent = new Intent(sa, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong(sa.getResources().getString(StringResources.key_chat_id), this.chatId);
                intent.putExtras(bundle);
                sa.startActivity(intent);
                // RESULT_OK is set and the loading dialog dismissed before finish, so the caller
                // receives the result.
                sa.setResult(Activity.RESULT_OK);
                sa.dismissLoadingDialog();
                sa.finish();
                break;
            case 2:
                ((AttachmentView) ((TaskRunnable) this.target).target).previewText.setText(AppEnvironment.formatDuration(this.chatId));
                break;
            default:
                final MainView mv = (MainView) this.target;

                ChatListAdapter cla = mv.chatListAdapter;
                if (cla != null) cla.clearChats();

                // Focus is dropped unless the search is empty and the field is not focused; e.g.
                // empty and focused unfocuses it, and non-empty text always does.
                boolean clear = true;
                View tv = mv.searchField;
                if (mv.isSearchFieldEmpty()) {
                    clear = (tv != null) && tv.isFocused();
                }
                if (clear) mv.setSearchFieldFocused(false);

                ChatHostActivity cha = mv.parentActivity;
                if (cha != null) {
                    long id = this.chatId;
                    // -1 refreshes the current chat instead of opening one.
                    if (id != -1) {
                        cha.openChat(id, false, true, null, -1);
                    } else {
                        cha.refreshChat();
                    }
                }
                break;
        }
    }
}
