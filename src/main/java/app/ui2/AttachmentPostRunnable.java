package app.ui2;

import com.rensator.android.library.model.Attachment;
import com.rensator.messenger.components.ChatView;

import app.chat.settings.DispatchRunnable;
import app.ui.ChatViewHolder;

/**
 * Runs on the chat view while attachments are compressed: kind 0 shows the progress panel for the
 * attachment being compressed, kind 1 closes it and sends the message.
 */
public final class AttachmentPostRunnable implements Runnable {

    public final ChatViewHolder viewHolder;
    public final Attachment attachment;
    public final int kind;

    public AttachmentPostRunnable(ChatViewHolder viewHolder, Attachment attachment, int kind) {
        this.viewHolder = viewHolder;
        this.attachment = attachment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((ChatView) viewHolder.chatView).showProgress(attachment.getName());
        } else {
            new DispatchRunnable(17, viewHolder).run();
        }
    }
}
