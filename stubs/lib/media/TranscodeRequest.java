// Stands in for a video transcoding library that R8 inlined under app names (no served version).
package media;

/**
 * What to transcode and whom to tell: the attachment, the output file, the progress listener, the
 * callback and the error reported on failure.
 */
public final class TranscodeRequest {
    public final Object attachment;
    public final Object outputPath;
    public final Object progressListener;
    public final Object callback;
    public final Object error;

    public TranscodeRequest(final Object attachment, final Object outputPath, final Object progressListener, final Object callback, final Object error) {
        this.attachment = attachment;
        this.outputPath = outputPath;
        this.progressListener = progressListener;
        this.callback = callback;
        this.error = error;
    }
}
