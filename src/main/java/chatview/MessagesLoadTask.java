package chatview;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.ChatView;

import java.util.ArrayList;
import java.util.List;

import app.chat.settings.MessageListAdapter;
import app.error.MessageServerException;
import app.error.MissingModelException;

/**
 * Loads the next page of a chat's messages on loadThread, then is posted to the view to show them.
 * A page the device holds less than full of is fetched from the server's history and read again.
 */
public final class MessagesLoadTask implements Runnable {

    public final ChatView view;
    public final int offset;
    public final long chatId;
    public final Chat chat;
    public ArrayList<MessageData> messages;

    public MessagesLoadTask(ChatView view, int offset, long chatId, Chat chat) {
        this.view = view;
        this.offset = offset;
        this.chatId = chatId;
        this.chat = chat;
    }

    @Override
    public void run() {
        if (messages == null) {
            final AccountManager client = view.client;
            final int page = offset / 20;
            ArrayList<MessageData> loaded = client.getMessagePage(chat, page);
            if (loaded != null && loaded.size() < 20) {
                try {
                    final Account account = chat.getAccount();
                    final List history = chat.isMultiUserChat()
                            ? client.apiClient.getThreadMessages(page, chat.getJid(), account.getJid())
                            : client.apiClient.getConversationMessages(page, client.getConversation(chat), account.getJid());
                    for (Object message : history) {
                        // A page of the server's history is in order, as a message fetched for its notice is.
                        ((MessageData) message).setInOrder(true);
                        client.processIncomingMessage(chat, (MessageData) message);
                    }
                    loaded = client.getMessagePage(chat, page);
                } catch (MissingModelException | MessageServerException e) {
                    // The chat stays as stored
                }
            }
            messages = loaded != null ? loaded : new ArrayList<MessageData>();
            view.post(this);
            return;
        }

        final MessageListAdapter adapter = view.messagesAdapter;
        if (view.loadThread != null) {
            view.loadThread = null;
        }
        if (adapter == null || view.chat == null || view.chat.getId() != chatId) return;
        adapter.setProgressVisible(false);
        // Fewer than a full page means the chat's first message is shown.
        if (messages.size() < 20 && !adapter.showBeginning) {
            adapter.showBeginning = true;
            adapter.rebuildItems();
        }
        adapter.addMessages(messages);
    }
}
