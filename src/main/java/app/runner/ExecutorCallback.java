/*
 * Bridges a finished MessageTask to a dependent one: accept posts a DispatchTask of kind 0 or 1 to
 * the executor, which applies source and completes target. onSuccess, onFailure and onCancel copy
 * a nested task's outcome into target.
 */
package app.runner;

import java.util.concurrent.Executor;

public final class ExecutorCallback implements ResultAcceptor, SuccessListener, ErrorListener, CancelListener {
    public final int kind; // 0 passes the mapped result on, otherwise the returned task is chained
    public final Executor executor;
    public final Source source;
    public final MessageTask target;

    public ExecutorCallback(Executor executor, Source source, MessageTask target, int kind) {
        this.kind = kind;
        this.executor = executor;
        this.source = source;
        this.target = target;
    }

    @Override
    public final void accept(MessageTask result) {
        switch (kind) {
            case 0: {
                // Kind 0 maps the task to a value; any other kind expects source to return a task,
                // which is then chained.
                DispatchTask task = new DispatchTask(0, this, result);
                executor.execute(task);
                return;
            }
            default: {
                DispatchTask task = new DispatchTask(1, this, result);
                executor.execute(task);
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception exception) {
        target.setException(exception);
    }

    @Override
    public void onCancel() {
        target.setCanceled();
    }

    @Override
    public void onSuccess(Object result) {
        target.setResult(result);
    }
}
