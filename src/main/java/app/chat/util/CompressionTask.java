package app.chat.util;

import com.rensator.android.library.model.Attachment;
import com.rensator.messenger.components.ChatView;

import java.io.File;
import java.util.ArrayDeque;
import java.util.List;
import java.util.UUID;

import app.compress.CompressionCallback;
import app.model.QualityLevel;
import app.ui.ChatHostActivity;
import app.ui.ChatViewHolder;
import app.ui2.AttachmentPostRunnable;
import callbacks.CompressCallback;

/**
 * Compresses the attachments of a message one after the other into the cache directory, images
 * first, and then lets the chat view send the message. ORIGINAL quality leaves a list as it is.
 * Only files already in the cache directory are deleted once their compressed copy exists.
 */
public final class CompressionTask implements Runnable {

    public final CompressCallback animator;
    public final ChatHostActivity activity;
    public final List<Attachment> videos;
    public final QualityLevel videoQuality;
    public final String cachePath;
    public final List<Attachment> images;
    public final QualityLevel imageQuality;

    private final ArrayDeque<CompressionRequest> queue = new ArrayDeque<>();
    private Attachment lastAttachment;

    public CompressionTask(CompressCallback animator, ChatHostActivity activity, List<Attachment> videos,
                           QualityLevel videoQuality, String cachePath, List<Attachment> images,
                           QualityLevel imageQuality) {
        this.animator = animator;
        this.activity = activity;
        this.videos = videos;
        this.videoQuality = videoQuality;
        this.cachePath = cachePath;
        this.images = images;
        this.imageQuality = imageQuality;
    }

    @Override
    public void run() {
        final CompressionCallback callback = new CompressionCallback(this);
        enqueue(1, images, imageQuality, ".jpg", callback);
        enqueue(2, videos, videoQuality, ".mp4", callback);
        next();
    }

    private void enqueue(int type, List<Attachment> attachments, QualityLevel quality, String extension,
                         CompressionCallback callback) {
        if (attachments == null) {
            return;
        }
        for (Attachment attachment : attachments) {
            lastAttachment = attachment;
            if (quality == QualityLevel.ORIGINAL) {
                continue;
            }
            final String outputPath = new File(cachePath, UUID.randomUUID() + extension).getPath();
            final String path = attachment.getPath();
            final boolean inCache = path != null && path.startsWith(cachePath);
            queue.add(new CompressionRequest(type, quality, callback, attachment, outputPath, inCache));
        }
    }

    /**
     * Starts the next compression, or hands the message to the chat view when none is left.
     */
    public synchronized void next() {
        final CompressionRequest request = queue.poll();
        if (request != null) {
            ChatHelper.compressAttachment(request);
            return;
        }
        if (lastAttachment != null) {
            final ChatViewHolder viewHolder = (ChatViewHolder) animator;
            ((ChatView) viewHolder.chatView).post(new AttachmentPostRunnable(viewHolder, lastAttachment, 1));
        }
    }
}
