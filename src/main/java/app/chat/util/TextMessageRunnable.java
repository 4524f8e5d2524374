/*
 * Shows a result message on the BaseActivity held as the DispatchTask's target, using one resource
 * text for kind 0 and another for any other kind. An empty text shows the resource text alone;
 * otherwise a space and the text in double quotes are appended.
 */
package app.chat.util;

import com.rensator.android.library.ResourceIds;

import app.runner.DispatchTask;
import app.ui.BaseActivity;
import app.chat.util2.ChatHelper;

public final class TextMessageRunnable implements Runnable {

    /**
     * Its target must be a BaseActivity; it is cast with no check.
     */
    public final DispatchTask task;
    public final String text;
    public final int kind;

    public TextMessageRunnable(DispatchTask task, String chatManagerCallback, int multiTask) {
        this.kind = multiTask;
        this.task = task;
        this.text = chatManagerCallback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // text must not be null, because isEmpty is called on it directly; text "abc"
                // gives the resource text, a space and "abc" in quotes.
                if (text.isEmpty()) {
                    ChatHelper.showResourceMessage((BaseActivity) task.target, ResourceIds.hash_ed7fd3cacf0e4b2ca4d7d6511d8a6778);
                } else {
                    ChatHelper.showMessage((BaseActivity) task.target, ((BaseActivity) task.target).getResources().getString(ResourceIds.hash_ed7fd3cacf0e4b2ca4d7d6511d8a6778) + " \"" + text + "\"", false, false);
                }
                break;
            default:
                if (text.isEmpty()) {
                    ChatHelper.showResourceMessage((BaseActivity) task.target, ResourceIds.hash_1839d2663900c91b5a3e13b9a74077e8);
                } else {
                    ChatHelper.showMessage((BaseActivity) task.target, ((BaseActivity) task.target).getResources().getString(ResourceIds.hash_1839d2663900c91b5a3e13b9a74077e8) + " \"" + text + "\"", false, false);
                }
                break;
        }
    }
}
