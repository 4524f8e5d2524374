package app.ui2;

import com.rensator.android.library.ApiClient;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.ChatView;

import java.util.ArrayList;

import app.chat.util.ChatUpdateTask;
import app.error.MissingModelException;
import app.store.DatabaseCache;

/**
 * Loads, on the chat view's load thread, the messages around the focused message from the server
 * and posts them to the view, which then scrolls to that message. A failed load posts the update
 * with enabled false, which only shows a message.
 */
public final class ChatHolder implements Runnable {

    public final ChatView chatView;
    public final long messageId;
    public final long chatId;

    public ChatHolder(ChatView chatView, long messageId, long chatId) {
        this.chatView = chatView;
        this.messageId = messageId;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        ArrayList messages = null;
        final Chat chat = chatView.chat;
        final MessageData focused = DatabaseCache.getInstance().getMessageData(messageId);
        if (chat != null && chat.getId() == chatId && focused != null) {
            try {
                final Account account = chat.getAccount();
                final ApiClient apiClient = chatView.client.apiClient;
                messages = chat.isMultiUserChat()
                        ? apiClient.getThreadMessagesAround(focused.getCreated(), chat.getJid(), account.getJid())
                        : apiClient.getConversationMessagesAround(focused.getCreated(), chat.getJid(), account.getJid());
            } catch (MissingModelException | app.error.MessageServerException e) {
                messages = null;
            }
        }
        chatView.loadThread = null;
        chatView.post(new ChatUpdateTask(this, messages != null, messages, 5));
    }
}
