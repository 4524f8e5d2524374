package app.chat.util;

import android.app.Activity;

import com.rensator.android.library.ResourceIds;

import app.runner.TaskRunner;
import app.chat.util2.ChatHelper;

public final class ActivityMessageRunnable implements Runnable {

    public final TaskRunner task;
    public final int kind;

    public ActivityMessageRunnable(TaskRunner accountManagerResetRunnable, int task) {
        this.kind = task;
        this.task = accountManagerResetRunnable;
    }

    @Override
    public final void run() {
        // Task.payload must be an InviteTask. With no activity attached nothing is shown. Kind
        // 0 shows a plain resource message; the other kinds show one with options.
        switch (kind) {
            case 0:
                Activity activity1 = ((InviteTask) task.payload).activity;
                if (activity1 != null) {
                    ChatHelper.showResourceMessage(activity1, ResourceIds.hash_446bf6004e248e15c6dbe0e84fc8e628);
                }
                break;
            default:
                Activity activity2 = ((InviteTask) task.payload).activity;
                if (activity2 != null) {
                    ChatHelper.showResourceMessageWithOptions(activity2, ResourceIds.hash_7eb127013d7e8b164b8f96d3955385a6, false, true);
                }
                break;
        }
    }
}
