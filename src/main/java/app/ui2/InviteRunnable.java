package app.ui2;

import android.view.View;

import com.rensator.messenger.components.ChatView;

import app.chat.settings.TaskRunnable;

/**
 * Posted by TaskRunnable 19 once it knows whether the invite of the chat's contact can still be
 * cancelled: kind 0 shows the invite actions in the info bar, kind 1 hides them.
 */
public final class InviteRunnable implements Runnable {

    public final TaskRunnable task;
    public final int kind;

    public InviteRunnable(final TaskRunnable task, final int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        final ChatView chatView = (ChatView) this.task.target;
        if (chatView.infoBarInviteActions == null) {
            return;
        }
        chatView.infoBarInviteActions.setVisibility(this.kind == 0 ? View.VISIBLE : View.GONE);
    }
}
