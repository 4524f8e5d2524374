// Stands in for the Play In-App Review library and Play Tasks, which R8 inlined under app names (no Play Store here).
package app.tasks.sources;

import java.util.concurrent.Executor;

import app.callbacks.ReviewCallback;
import app.tasks.impl.DeferredTask;

public final class CompleteListenerEntry {
    public final Executor executor;
    public final ReviewCallback listener;

    public CompleteListenerEntry(final Executor executor, final ReviewCallback listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public final void onComplete(final DeferredTask task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
