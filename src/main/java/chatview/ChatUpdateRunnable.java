package chatview;

import app.store.DatabaseCache;

import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.ChatView;

/**
 * Applies a chat status event to the view, when it is about the chat shown: code 0 the chat was
 * updated, 1 its members changed, 2 it was deleted or the user was kicked. For 1 the chat is read
 * again by id, as for a disclaimer update: the event's copy may have read its members before the
 * other path (adding members, or the room's members event) stored them.
 */
public final class ChatUpdateRunnable implements Runnable {

    public final ChatView view;
    public final Chat chat;
    public final int code;

    public ChatUpdateRunnable(ChatView view, Chat chat, int code) {
        this.view = view;
        this.chat = chat;
        this.code = code;
    }

    @Override
    public void run() {
        final Chat current = view.chat;
        if (current == null || current.getId() != chat.getId()) return;
        switch (code) {
            case 0:
                view.chat = chat;
                view.updateChatViews();
                return;
            case 1:
                final Chat stored = DatabaseCache.getInstance().getChat(chat.getId());
                if (stored == null) return;
                view.chat = stored;
                view.updateParticipants();
                view.refreshMentionList();
                view.updateChatViews();
                return;
            default:
                view.resetChatLocal();
        }
    }
}
