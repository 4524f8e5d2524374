/*
 * Gets a readable copy of the view's attachment on a background step and reports back only by
 * posting a runnable to the view's queue. Kind 0 downloads through AccountManager and goes on to
 * decryption only when openOnClick is set. Any other kind goes straight to decrypt. decrypt uses a
 * plain copy that already exists when findAvailableFile gives one. Otherwise decryptFile writes
 * one, announcing the start and the end with AttachmentMessage events and leaving the copy to be
 * removed later.
 */
package app.ui2;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.messages.AttachmentMessage;
import com.rensator.android.library.model.Attachment;

import java.io.File;

import app.chat.settings.DispatchRunnable;
import app.chat.settings.TaskRunnable;
import app.emoji.EventDispatcher;

/**
 * Background step started from AttachmentView.startDownload (kind 0) or startDecrypt (kind 1).
 * Success posts TaskRunnable 10 with the readable path, failure posts DispatchRunnable 4.
 */
public final class HeaderHolder implements Runnable {

    public final AttachmentView view;
    /**
     * Only read for kind 0: when set, a finished download goes on to decryption instead of
     * reporting at once.
     */
    public final boolean openOnClick;
    /**
     * Every value other than 0 takes the decrypt-only path in run.
     */
    public final int kind;

    public HeaderHolder(final AttachmentView view, final boolean openOnClick, final int kind) {
        this.view = view;
        this.openOnClick = openOnClick;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 0) {
            final boolean downloaded = AccountManager.getInstance(this.view.context).downloadAttachment(this.view.attachment);
            if (!downloaded) {
                this.view.post(new DispatchRunnable(4, this));
                return;
            }
            // A downloaded file is stored encrypted, so opening it needs the decrypted copy.
            if (this.openOnClick) {
                this.decrypt();
                return;
            }
            // A download without opening posts the success runnable with a null path, since no
            // plain copy was made.
            this.view.post(new TaskRunnable(10, this, null));
            return;
        }
        this.decrypt();
    }

    public final void decrypt() {
        final Attachment attachment = this.view.attachment;
        // An empty result means no plain copy is available yet, so one is written from the
        // encrypted file.
        String path = AttachmentController.findAvailableFile(this.view.context, attachment);
        if (path.isEmpty()) {
            path = decryptFile(attachment);
        }
        // decryptFile signals failure with null, and an empty path is treated the same way, so
        // both post the failure runnable.
        if (path == null || path.isEmpty()) {
            this.view.post(new DispatchRunnable(4, this));
            return;
        }
        this.view.post(new TaskRunnable(10, this, path));
    }

    /**
     * Writes the plain copy of the attachment's encrypted file to its attachment path. Returns null
     * on failure.
     */
    public final String decryptFile(final Attachment attachment) {
        final String source = attachment.getPath();
        final String target = AttachmentController.getAttachmentPath(attachment);
        // These checks return before any event is sent, so STARTED_DECRYPTING_FILE goes out only
        // when the encrypted source exists and a target path is known.
        if (source == null || source.isEmpty() || target.isEmpty() || !new File(source).exists()) {
            return null;
        }
        EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.STARTED_DECRYPTING_FILE, attachment));
        final File targetFile = new File(target);
        // A failed decryption returns null here, after the started event but without the
        // DECRYPTED_FILE event.
        if (!AttachmentController.decryptFile(attachment, targetFile)) {
            return null;
        }
        // deleteOnExit only acts when the virtual machine ends normally, so the copy is also
        // handed to planFileRemoval with the attachment's id and checksum.
        targetFile.deleteOnExit();
        AttachmentController.planFileRemoval(this.view.context, attachment.getId(), attachment.getMd5sum(), target);
        EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.DECRYPTED_FILE, attachment));
        return target;
    }
}
