package chatview;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.ChatView;

import java.util.ArrayList;

import app.chat.settings.MessageListAdapter;
import app.error.MissingModelException;

/**
 * Loads the next page of a chat's messages on loadThread, then is posted to the view to show them.
 * An empty first page fetches the chat's history from the server once and reads again.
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
            if (loaded != null && loaded.isEmpty() && page == 0) {
                Account account = null;
                try {
                    account = chat.getAccount();
                } catch (MissingModelException e) {
                    // Do nothing
                }
                if (account != null && AccountManager.synchronizeChatHistory(ChatManager2.getInstance(view.activity), chat, account)) {
                    loaded = client.getMessagePage(chat, page);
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
