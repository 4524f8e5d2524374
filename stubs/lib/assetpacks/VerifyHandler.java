// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

import java.util.concurrent.Executor;

import app.runner.DispatchTask;

/**
 * Reports a finished VerifyTask on executor (DispatchTask kind 9).
 */
public final class VerifyHandler implements TaskHandler<VerifyTask> {
    public final ProgressReporter reporter;
    public final Executor executor;

    public VerifyHandler(final ProgressReporter reporter, final Executor executor) {
        this.reporter = reporter;
        this.executor = executor;
    }

    @Override
    public final void handle(final VerifyTask task) {
        executor.execute(new DispatchTask(9, task, this));
    }
}
