// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

import java.util.concurrent.Executor;

import app.runner.DispatchTask;

/**
 * Reports a finished CleanupTask on executor (DispatchTask kind 10).
 */
public final class CleanupHandler implements TaskHandler<CleanupTask> {
    public final ProgressReporter reporter;
    public final Executor executor;

    public CleanupHandler(final ProgressReporter reporter, final Executor executor) {
        this.reporter = reporter;
        this.executor = executor;
    }

    @Override
    public final void handle(final CleanupTask task) {
        executor.execute(new DispatchTask(10, task, this));
    }
}
