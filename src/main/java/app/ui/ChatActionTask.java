/*
 * Shows one of two chat-action toasts on the holder's activity: type 0 shows the notice with
 * options true and false, and any other value shows the plain toast.
 */
package app.ui;

import app.chat.util2.ChatHelper;

import com.rensator.android.library.ResourceIds;

public final class ChatActionTask implements Runnable {
    public final int type;
    public final ParentActivity holder;

    public ChatActionTask(ParentActivity holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ChatHelper.showToastWithOptions(this.holder.activity, ResourceIds.chat_action_notice, true, false);
                break;
            default:
                ChatHelper.showToast(this.holder.activity, ResourceIds.chat_action_toast);
                break;
        }
    }
}
