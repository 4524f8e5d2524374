package app.emoji;

import android.content.Context;
import android.content.Intent;

import app.chat.util2.ChatHelper;
import app.store.DatabaseCache;
import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.model.Attachment;

import java.io.File;
import java.util.HashSet;

/**
 * Deletes a file whose removal AttachmentController planned, unless the plan was cancelled in the
 * meantime, and takes it off the plan. The attachment of the intent's id, when it still points at
 * the file, loses its path.
 */
public final class AttachmentRemovalTask implements Runnable {

    public final String path;
    public final Context context;
    public final Intent intent;

    public AttachmentRemovalTask(final String path, final Context context, final Intent intent) {
        this.path = path;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        final HashSet<String> pendingRemovals = PreferenceStore.getInstance(context).getStringSet(".planned_file_removal", new HashSet<>());
        if (!pendingRemovals.contains(ChatHelper.encryptGeneral(path))) {
            return;
        }

        final File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        AttachmentController.cancelFileRemoval(context, path);

        final long attachmentId = intent.getLongExtra(AttachmentController.attachmentIdKey, 0L);
        if (attachmentId > 0L) {
            final DatabaseCache database = DatabaseCache.getInstance();
            final Attachment attachment = database.getAttachment(attachmentId);
            if (attachment != null && path.equals(attachment.getPath())) {
                attachment.setPath(null);
                database.saveAttachment(attachment);
            }
        }
    }
}
