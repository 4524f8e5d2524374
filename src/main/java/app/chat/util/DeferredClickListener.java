/*
 * Dialog click handler holding a message and an activity; ChatUpdateTask kinds 0 and 1 later read
 * that activity through the TaskRunner payload.
 */
package app.chat.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.rensator.android.library.model.MessageData;

import app.runner.TaskRunner;

public final class DeferredClickListener implements DialogInterface.OnClickListener {

    public final MessageData messageData;
    public final Activity activity;
    public final int kind;

    public DeferredClickListener(MessageData messageData, Activity activity, int task) {
        this.kind = task;
        this.messageData = messageData;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button is ignored: kind 0 starts TaskRunner kind 9 on a new thread, and any
        // other kind starts TaskRunner kind 10.
        switch (kind) {
            case 0:
                new Thread(new TaskRunner(9, this)).start();
                break;
            default:
                new Thread(new TaskRunner(10, this)).start();
                break;
        }
    }
}
