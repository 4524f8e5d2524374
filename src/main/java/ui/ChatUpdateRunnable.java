package ui;

import com.rensator.android.library.model.Chat;
import com.rensator.messenger.ShareActivity;

import app.ui.UiTask;

/**
 * One chat for the share screen, by kind. On the UI thread: 0 a new chat joins the list, 1 a
 * changed chat is updated in it, 2 a deleted chat leaves it. On a worker thread: 3 saves what is
 * shared into the chat (UiTask 27).
 */
public final class ChatUpdateRunnable implements Runnable {

    public final ShareActivity activity;
    public final Chat chat;
    public final int kind;

    public ChatUpdateRunnable(ShareActivity activity, Chat chat, int kind) {
        this.activity = activity;
        this.chat = chat;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 3) {
            new UiTask(27, this, chat).run();
            return;
        }
        if (activity.chatAdapter == null) return;
        switch (kind) {
            case 0:
                if (!chat.isClosed() && !chat.isHidden() && chat.isExistsOnServer()) activity.chatAdapter.addChat(chat);
                break;
            case 1:
                activity.chatAdapter.updateChat(chat);
                break;
            default:
                activity.chatAdapter.removeChat(chat);
                break;
        }
        if (activity.chatAdapter.rows.isEmpty()) {
            activity.updatePlaceholder(activity.callState.canStartGroupCall());
        } else {
            if (activity.listPlaceholder != null) activity.listPlaceholder.setVisibility(android.view.View.GONE);
            activity.updateAlphabetChooser();
        }
    }
}
