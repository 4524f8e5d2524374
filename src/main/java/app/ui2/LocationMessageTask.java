/*
 * Builds a message from stored text, chat, date, location and attachments through the chat view's
 * client, then posts it back to the chat view with this task.
 */
package app.ui2;

import android.location.Location;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.ChatView;

import app.chat.settings.TaskRunnable;

import java.util.Date;
import java.util.List;

public final class LocationMessageTask implements Runnable {

    public final ChatView chatView;
    public final String text;
    public final Chat chat;
    public final Date date;
    public final Location location;
    public final List attachments;

    public LocationMessageTask(
            ChatView chatView, String text, Chat chat, Date date, Location location, List attachments) {
        this.chatView = chatView;
        this.text = text;
        this.chat = chat;
        this.date = date;
        this.location = location;
        this.attachments = attachments;
    }

    @Override
    public final void run() {
        ChatView chatView = this.chatView;
        // The client is read once from the view; when it is null, nothing is created and nothing
        // is posted.
        final AccountManager chatManager = chatView.client;
        if (chatManager != null) {
            MessageData message = chatManager.createMessage(
                    this.text, this.chat,
                    this.date, this.location, this.attachments);
            // The created message travels with this task in a TaskRunnable tagged 17, queued
            // through the chat view's post.
            chatView.post(new TaskRunnable(17, this, message));
        }
    }
}
