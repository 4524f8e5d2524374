/*
 * Wraps one listener together with the executor it runs on: accept decides from kind and the
 * task's state whether to post, then a TaskRunner or DispatchTask calls the listener on that
 * executor. Kinds 1 to 3 each use a fresh lock object, which DispatchTask also holds while calling
 * the listener. Kind 4 instead stores a ListenerHook in lock and the MessageTask to complete in
 * listener, and completes that task through onSuccess, onFailure and onCancel.
 */
package app.runner;

import java.util.concurrent.Executor;

public final class ExecutorListener implements ResultAcceptor, SuccessListener, ErrorListener, CancelListener {
    public final Executor executor;
    public final Object listener; // CancelListener, CompleteListener, ErrorListener, SuccessListener or the task to complete
    public final int kind; // 0=cancel, 1=complete, 2=failure, 3=success, 4=success continuation
    public final Object lock; // the ListenerHook for kind 4

    public ExecutorListener(ImmediateExecutor executor, CancelListener listener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void accept(MessageTask task) {
        switch (kind) {
            case 0: {
                // Only a cancelled task reaches the cancel listener; the null check on listener
                // runs under lock before anything is posted.
                if (task.canceled) {
                    synchronized (lock) {
                        if (listener == null) return;
                    }
                    executor.execute(new TaskRunner(0, this));
                }
                return;
            }
            case 1: {
                dispatchSuccess(task);
                return;
            }
            case 2: {
                dispatchError(task);
                return;
            }
            case 3: {
                dispatchCancel(task);
                return;
            }
            default: {
                // For kind 4, the hook runs on the executor through DispatchTask kind 5.
                executor.execute(new DispatchTask(5, this, task));
                return;
            }
        }
    }

    /**
     * These three casts hold only for kind 4, where listener is the task that DispatchTask kind 5
     * completes with the nested task's outcome.
     */
    @Override
    public void onSuccess(Object result) {
        ((MessageTask) listener).setResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        ((MessageTask) listener).setException(e);
    }

    @Override
    public void onCancel() {
        ((MessageTask) listener).setCanceled();
    }

    // hands the finished task to the CompleteListener
    private void dispatchSuccess(MessageTask task) {
        synchronized (lock) {
            if (listener == null) return;
        }
        executor.execute(new DispatchTask(2, this, task));
    }

    // hands a failed task to the ErrorListener
    private void dispatchError(MessageTask task) {
        // Skips successful and cancelled tasks, so only real failures are posted.
        if (task.isSuccessful() || task.canceled) return;
        synchronized (lock) {
            if (listener == null) return;
        }
        executor.execute(new DispatchTask(3, this, task));
    }

    // hands a successful task to the SuccessListener
    private void dispatchCancel(MessageTask task) {
        // Tasks that did not succeed are dropped here.
        if (!task.isSuccessful()) return;
        synchronized (lock) {
            if (listener == null) return;
        }
        executor.execute(new DispatchTask(4, this, task));
    }

    public ExecutorListener(Executor executor, CompleteListener listener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ExecutorListener(Executor executor, ErrorListener listener) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ExecutorListener(Executor executor, SuccessListener listener) {
        this.kind = 3;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Here lock holds the hook rather than a new Object; DispatchTask kind 5 reads it back as the
     * ListenerHook.
     */
    public ExecutorListener(Executor executor, ListenerHook hook, MessageTask listener) {
        this.kind = 4;
        this.executor = executor;
        this.lock = hook;
        this.listener = listener;
    }
}
