package ui;

import android.app.Activity;

import com.rensator.android.library.ResourceIds;

import app.chat.util2.ChatHelper;
import app.runner.DispatchTask;

/**
 * Shows on the UI thread how a like ended: mode 0 after a sent like, quoting the liked text, any
 * other mode a general error. task.target is the activity the like was started from.
 */
public final class LikeFeedback implements Runnable {
    public final DispatchTask task;
    public final String text;
    public final int mode;

    public LikeFeedback(final DispatchTask task, final String text, final int mode) {
        this.task = task;
        this.text = text;
        this.mode = mode;
    }

    @Override
    public final void run() {
        final Activity activity = (Activity) task.target;
        if (mode == 0) {
            final String liked = activity.getResources().getString(ResourceIds.message_menu_like);
            ChatHelper.showMessage(activity, text == null || text.isEmpty() ? liked : liked + ": \"" + text + "\"", false, false);
        } else {
            ChatHelper.showToast(activity, ResourceIds.general_error);
        }
    }
}
