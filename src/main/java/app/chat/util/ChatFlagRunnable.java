/*
 * Toggles one chat setting through ChatManager2 and, when the manager reports failure, posts a
 * TaskRunner with itself as payload back to the activity's UI thread. Kind 1 cycles the flag, kind
 * 0 flips the bookmark, and any other kind flips the important mark.
 */
package app.chat.util;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.model.Chat;

import app.runner.TaskRunner;
import app.ui.BaseActivity;
import types.ChatFlag;

public final class ChatFlagRunnable implements Runnable {

    public final Chat chat;
    public final BaseActivity activity;
    public final int kind;

    public ChatFlagRunnable(int task, Chat chat, BaseActivity activity) {
        this.kind = task;
        this.chat = chat;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ChatFlag chatFlag = chat.getFlag();
                // The flag cycles NONE to FLAGGED to DONE; DONE or any other value goes back to
                // NONE.
                ChatFlag newFlag = ChatFlag.NONE;
                if (chatFlag == ChatFlag.NONE) {
                    newFlag = ChatFlag.FLAGGED;
                } else if (chatFlag == ChatFlag.FLAGGED) {
                    newFlag = ChatFlag.DONE;
                }

                boolean success2 = ChatManager2.getInstance(activity).flagChat(chat, newFlag);
                if (!success2) {
                    // Each branch posts its own failure kind: 16 here, 15 for the bookmark and 17
                    // for the important mark.
                    activity.runOnUiThread(new TaskRunner(16, this));
                }
                break;
            case 0:
                boolean bookmarked = chat.isBookmarked();
                // The new value negates the one read just before, so two successful runs restore
                // the original state.
                boolean success1 = ChatManager2.getInstance(activity).setBookmark(chat, !bookmarked);
                if (!success1) {
                    activity.runOnUiThread(new TaskRunner(15, this));
                }
                break;
            default:
                boolean important = chat.isImportant();
                boolean success = ChatManager2.getInstance(activity).setImportant(chat, !important);
                if (!success) {
                    activity.runOnUiThread(new TaskRunner(17, this));
                }
                break;
        }
    }
}
