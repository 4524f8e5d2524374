// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

import java.util.concurrent.atomic.AtomicBoolean;

import app.logging.AppLogger;
import core.Lazy;

/**
 * Nothing here takes tasks from taskQueue or calls a handler, whereas Play Core's extractor looper
 * hands queued tasks to their handlers.
 */
public final class ExtractorLoop {
    public static final AppLogger log = new AppLogger("ExtractorLooper");
    public final AtomicBoolean looping = new AtomicBoolean(false);
    public final ExtractionQueue taskQueue = new ExtractionQueue();
    public final Lazy lazyTracker; // gives the SessionTracker
    public final TaskHandler<CopyTask> copyHandler;
    public final TaskHandler<SliceTask> sliceHandler;
    public final TaskHandler<PatchTask> patchHandler;
    public final TaskHandler<VerifyTask> verifyHandler;
    public final TaskHandler<MergeTask> mergeHandler;
    public final TaskHandler<CleanupTask> cleanupHandler;

    public ExtractorLoop(final Lazy lazyTracker, final TaskHandler<CopyTask> copyHandler, final TaskHandler<SliceTask> sliceHandler,
            final TaskHandler<PatchTask> patchHandler, final TaskHandler<VerifyTask> verifyHandler, final TaskHandler<MergeTask> mergeHandler,
            final TaskHandler<CleanupTask> cleanupHandler) {
        this.lazyTracker = lazyTracker;
        this.copyHandler = copyHandler;
        this.sliceHandler = sliceHandler;
        this.patchHandler = patchHandler;
        this.verifyHandler = verifyHandler;
        this.mergeHandler = mergeHandler;
        this.cleanupHandler = cleanupHandler;
    }

    public final void onTaskFailed(final int sessionId, final Exception exception) {
        log.error("Extraction failed for session %d: %s", sessionId, exception.getMessage());
    }
}
