package app.ui;

import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.ViewMediaActivity;

import app.chat.settings.MediaPagerAdapter;
import app.chat.util2.ChatHelper;
import app.error.MissingModelException;

/**
 * Keeps the media pager in step with one message, by kind: 0 (received) adds its images and videos
 * when it belongs to the chat shown, or to any chat when the whole account is shown; 1 (deleted,
 * expired or rejected) removes its attachments.
 */
public final class MessageDataTask implements Runnable {

    public final ViewMediaActivity activity;
    public final MessageData messageData;
    public final int kind;

    public MessageDataTask(ViewMediaActivity activity, MessageData messageData, int kind) {
        this.activity = activity;
        this.messageData = messageData;
        this.kind = kind;
    }

    @Override
    public void run() {
        final MediaPagerAdapter adapter = activity.mediaAdapter;
        if (adapter == null || messageData.getAttachments() == null) return;
        boolean changed = false;
        if (kind == 0) {
            if (activity.chatId != -1L) {
                Chat chat;
                try {
                    chat = messageData.getChat();
                } catch (MissingModelException e) {
                    chat = null;
                }
                if (chat == null || chat.getId() != activity.chatId) return;
            }
            for (Attachment attachment : messageData.getAttachments()) {
                final int category = ChatHelper.getMimeCategory(attachment.getMime());
                if ((category == 1 || category == 2) && !adapter.attachments.contains(attachment)) {
                    adapter.attachments.add(attachment);
                    changed = true;
                }
            }
        } else {
            for (Attachment attachment : messageData.getAttachments()) {
                if (adapter.attachments.remove(attachment)) {
                    adapter.attachmentViews.remove(attachment);
                    changed = true;
                }
            }
        }
        if (changed) adapter.refresh();
    }
}
