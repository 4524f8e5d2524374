// Stands in for the Play In-App Review library and Play Tasks, which R8 inlined under app names (no Play Store here).
package app.tasks.impl;

import app.runner.ListenerQueue;

/**
 * A task completed once, with a result or an exception. Listeners added to the queue are told on
 * flushListeners, also when the task completed before they were added.
 */
public final class DeferredTask {
    public final Object listeners = new ListenerQueue();
    public boolean complete;
    public Object result;
    public Exception exception;

    public final synchronized void setResult(final Object result) {
        if (complete) return;
        this.result = result;
        this.complete = true;
        flushListeners();
    }

    public final synchronized void setException(final Exception exception) {
        if (complete) return;
        this.exception = exception;
        this.complete = true;
        flushListeners();
    }

    public final synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public final void flushListeners() {
        if (complete) ((ListenerQueue) listeners).flush(this);
    }
}
