package tasks;

import android.content.BroadcastReceiver;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;

import app.store.DatabaseCache;

/**
 * Sends the reply typed into a chat's notification as a new message of that chat. Runs on its
 * own thread; a chat that no longer exists gets nothing.
 */
public final class ReplyTask implements Runnable {

    public final BroadcastReceiver receiver;
    public final long chatId;
    public final AccountManager chatManager;
    public final String content;

    public ReplyTask(final BroadcastReceiver receiver, final long chatId, final AccountManager chatManager,
                     final String content) {
        this.receiver = receiver;
        this.chatId = chatId;
        this.chatManager = chatManager;
        this.content = content;
    }

    @Override
    public final void run() {
        final Chat chat = DatabaseCache.getInstance().getChat(chatId);
        if (chat == null) {
            return;
        }
        chatManager.createMessage(content, chat, null, null, null);
    }
}
