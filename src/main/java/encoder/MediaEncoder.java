package encoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

import app.task2.TaskRunnable;
import codec.ErrorReporter;
import codec.ProgressListener;
import encoding.AudioConfig;
import encoding.VideoConfig;
import media.TranscodeRequest;
import tracks.RotationTrack;
import util.ProgressTracker;
import video.TranscodeTask;

/**
 * Sets up the transcode of one video: its source, the file it writes (progressListener), the
 * rotation and the wanted video and audio configs, and start() runs it as task 28 of TaskRunnable
 * on a new thread, which also updates the attachment and tells the request's callback. Standing in
 * for a re-encoding engine, it copies the source's audio and video tracks into the new file with
 * the rotation applied, so the file plays the same but is not made smaller.
 */
public final class MediaEncoder {

    // TaskRunnable kinds above 28 report the progress of a ProgressTracker.
    public static final int PROGRESS_KIND = 29;

    public final Object clock;
    public final TranscodeRequest listener;
    public final ErrorReporter errorReporter = new ErrorReporter();
    public final ProgressTracker tracker = new ProgressTracker();

    public ProgressListener progressListener;
    public VideoConfig videoConfig;
    public AudioConfig audioConfig;
    public String sourcePath;
    public int rotation;

    public MediaEncoder(Object clock, TranscodeRequest listener) {
        this.clock = clock;
        this.listener = listener;
        if (listener.progressListener != null) {
            tracker.listeners.add((app.progress.ProgressListener) listener.progressListener);
        }
    }

    /**
     * A source that cannot be read fails here, before anything is started.
     */
    public void addSource(String path) throws IOException {
        if (!new File(path).canRead()) {
            throw new FileNotFoundException(path);
        }
        this.sourcePath = path;
    }

    public void addTrack(RotationTrack track) {
        this.rotation = track.rotation;
    }

    public void start() {
        final TranscodeTask task = new TranscodeTask(listener, progressListener, this::getDuration, this::copyTracks);
        new Thread(new TaskRunnable(28, task)).start();
    }

    /**
     * The length of the source in microseconds, 0 when unknown.
     */
    public long getDuration() {
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(sourcePath);
            final String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration) * 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    public void copyTracks() throws IOException {
        final MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(sourcePath);
            final int trackCount = extractor.getTrackCount();
            final int[] outputTracks = new int[trackCount];
            int bufferSize = 1024 * 1024;
            for (int index = 0; index < trackCount; index++) {
                final MediaFormat format = extractor.getTrackFormat(index);
                final String mime = format.getString(MediaFormat.KEY_MIME);
                outputTracks[index] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(index);
                    outputTracks[index] = progressListener.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            if (rotation != 0) {
                progressListener.setOrientationHint(rotation);
            }
            tracker.total = getDuration();
            final ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int size;
            while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                final int track = outputTracks[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    final int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    bufferInfo.set(0, size, extractor.getSampleTime(), flags);
                    progressListener.writeSampleData(track, buffer, bufferInfo);
                    tracker.done = extractor.getSampleTime();
                    new TaskRunnable(PROGRESS_KIND, tracker).run();
                }
                extractor.advance();
            }
        } catch (IOException | RuntimeException e) {
            errorReporter.report(e);
            throw e;
        } finally {
            extractor.release();
        }
    }
}
