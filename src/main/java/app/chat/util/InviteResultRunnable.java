package app.chat.util;

import android.app.Activity;

import com.rensator.android.library.ResourceIds;

import app.chat.util2.ChatHelper;
import app.runner.TaskRunner;

/**
 * Reports a cancelled invite on the UI thread: mode 0 closes the screen of the deleted chat, any
 * other mode shows the invite error.
 */
public final class InviteResultRunnable implements Runnable {
    public final TaskRunner task;
    public final int mode;

    public InviteResultRunnable(final TaskRunner task, final int mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public final void run() {
        final Activity activity = ((InviteTask) task.payload).activity;
        if (mode == 0) {
            activity.finish();
        } else {
            ChatHelper.showToast(activity, ResourceIds.invite_error);
        }
    }
}
