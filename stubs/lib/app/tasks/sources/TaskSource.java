// Stands in for the Play In-App Review library and Play Tasks, which R8 inlined under app names (no Play Store here).
package app.tasks.sources;

import app.tasks.impl.DeferredTask;

public final class TaskSource {
    public final DeferredTask task = new DeferredTask();

    public final void setResult(final Object result) {
        task.setResult(result);
    }

    public final void setException(final Exception exception) {
        task.setException(exception);
    }
}
