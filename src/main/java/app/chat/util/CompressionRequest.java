/*
 * Holds one immutable compression job: the media kind, its quality, the source attachment, the
 * output path, the callback, and whether the source is deleted afterwards. CompressionTask queues
 * these and passes each in turn to ChatHelper.compressAttachment.
 */
package app.chat.util;

import com.rensator.android.library.model.Attachment;

import app.compress.CompressionCallback;
import app.model.QualityLevel;

/**
 * One attachment to compress: type 1 an image, type 2 a video, written to outputPath at the
 * given quality.
 */
public final class CompressionRequest {

    public final int type;
    public final QualityLevel quality;
    public final CompressionCallback callback;
    public final Attachment attachment;
    public final String outputPath;
    /**
     * CompressionTask sets this only when the source path starts with the cache path.
     */
    public final boolean deleteOriginal;

    public CompressionRequest(int type, QualityLevel quality, CompressionCallback callback, Attachment attachment,
                              String outputPath, boolean deleteOriginal) {
        this.type = type;
        this.quality = quality;
        this.callback = callback;
        this.attachment = attachment;
        this.outputPath = outputPath;
        this.deleteOriginal = deleteOriginal;
    }
}
