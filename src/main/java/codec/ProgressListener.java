/*
 * The calls must come in the order start, addTrack (and setOrientationHint), writeSampleData,
 * release. MediaMuxer itself is only started on the first sample, because it accepts tracks and
 * the orientation hint only before its start; this lets the transcoder add tracks after start().
 * Failures go to the shared ErrorReporter, which keeps only the first.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.compress.CompressionCallback;
import media.TranscodeRequest;
import video.TranscodeTask;

/**
 * The MP4 file a transcode writes, at target.outputPath: start opens it, the tracks are added and
 * filled by the transcoder, and release finishes the file. A file that cannot be finished is
 * reported and release throws.
 */
public final class ProgressListener implements TranscodeTask.Muxer {

    public final CompressionCallback target;
    public final TranscodeRequest request;
    public final ErrorReporter errorReporter;
    /**
     * Null before start() and again after release().
     */
    public MediaMuxer muxer;
    /**
     * True once muxer.start() has run; stop() is only called when this is set.
     */
    public boolean started;

    public ProgressListener(CompressionCallback target, TranscodeRequest request, ErrorReporter errorReporter) {
        this.target = target;
        this.request = request;
        this.errorReporter = errorReporter;
    }

    @Override
    public void start() {
        try {
            // The IOException is recorded, then rethrown unchecked because start() declares no
            // checked exception.
            muxer = new MediaMuxer(target.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            errorReporter.report(e);
            throw new IllegalStateException(e);
        }
    }

    public int addTrack(MediaFormat format) {
        return muxer.addTrack(format);
    }

    public void setOrientationHint(int degrees) {
        muxer.setOrientationHint(degrees);
    }

    public void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // The first sample starts the muxer, so every track must be added before any sample is
        // written.
        if (!started) {
            muxer.start();
            started = true;
        }
        muxer.writeSampleData(track, buffer, info);
    }

    @Override
    public void release() throws IOException {
        // Calling release before start, or a second time, does nothing.
        if (muxer == null) {
            return;
        }
        try {
            if (started) {
                muxer.stop();
            }
        } catch (IllegalStateException e) {
            errorReporter.report(e);
            throw new IOException(e);
        } finally {
            // In finally so the native muxer is freed even when stop() failed; the reset fields
            // make a repeated release return at once.
            muxer.release();
            muxer = null;
            started = false;
        }
    }
}
