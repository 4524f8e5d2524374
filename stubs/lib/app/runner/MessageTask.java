// Stands in for Play services Tasks, which R8 inlined under app names (Google Play services cannot be had here).
package app.runner;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * A task completed once: with a result, an exception or a cancel. Listeners are told on
 * flushListeners, also those added after the task completed.
 */
public class MessageTask {
    public final ResultSource listeners = new ResultSource();
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    public final void setResult(final Object result) {
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            this.result = result;
            complete = true;
        }
        flushListeners();
    }

    public final void setException(final Exception exception) {
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            this.exception = exception;
            complete = true;
        }
        flushListeners();
    }

    public final void setCanceled() {
        synchronized (this) {
            if (complete) return;
            canceled = true;
            complete = true;
        }
        flushListeners();
    }

    public final synchronized Object getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (canceled) throw new CancellationException("Task is already canceled.");
        if (exception != null) throw new TaskFailure(exception);
        return result;
    }

    public final synchronized Exception getException() {
        return exception;
    }

    public final synchronized boolean isSuccessful() {
        return complete && !canceled && exception == null;
    }

    public final MessageTask addSuccessListener(final Executor executor, final SuccessListener listener) {
        listeners.add(new ExecutorListener(executor, listener));
        flushListeners();
        return this;
    }

    public final MessageTask addFailureListener(final Executor executor, final ErrorListener listener) {
        listeners.add(new ExecutorListener(executor, listener));
        flushListeners();
        return this;
    }

    public final MessageTask addCompleteListener(final Executor executor, final CompleteListener listener) {
        listeners.add(new ExecutorListener(executor, listener));
        flushListeners();
        return this;
    }

    public final void flushListeners() {
        synchronized (this) {
            if (!complete) return;
        }
        listeners.flush(this);
    }
}
