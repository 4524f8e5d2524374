package ui;

import com.rensator.messenger.AddParticipantsActivity;

import app.tasks.TaskRunnable;

/**
 * Ends the reading of the device contacts (TaskRunnable kind 18): 0 after contacts were scanned,
 * 1 when there were none. The loading row goes away, and the empty view shows when the list
 * holds nobody.
 */
public final class ContactsCallback implements Runnable {

    public final TaskRunnable task;
    public final int kind;

    public ContactsCallback(TaskRunnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final AddParticipantsActivity activity = (AddParticipantsActivity) task.target;
        if (activity.adapter == null) return;
        activity.adapter.setLoading(false);
        activity.adapter.setEmptyVisible(kind == 1 || !activity.adapter.hasItems());
        activity.adapter.refresh();
    }
}
