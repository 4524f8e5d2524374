package app.compress;

import app.chat.util.CompressionRequest;
import app.chat.util.CompressionTask;
import callbacks.TranscodeCallback;
import media.TranscodeError;

/**
 * Built with a CompressionTask, it is told how each compression ended and moves the task on to
 * the next attachment; a failed attachment is sent as it was. Built with a path, it names the
 * file a transcode writes.
 */
public final class CompressionCallback implements TranscodeCallback {

    public final CompressionTask task;
    public final String outputPath;

    public CompressionCallback(CompressionTask task) {
        this.task = task;
        this.outputPath = null;
    }

    public CompressionCallback(String outputPath) {
        this.task = null;
        this.outputPath = outputPath;
    }

    public void onCompressionFinished() {
        task.next();
    }

    public void onCompressionFailed(CompressionRequest request) {
        task.next();
    }

    @Override
    public void onError(TranscodeError error) {
        task.next();
    }

    @Override
    public void onComplete() {
        onCompressionFinished();
    }
}
