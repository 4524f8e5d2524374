// Stands in for Guava's SequentialExecutor (com.google.common.util.concurrent), which the served jar keeps package-private.
package concurrent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.runner.DispatchTask;

/**
 * Runs the tasks handed to it one at a time, in order, on the executor given. workerRunningState:
 * 1 idle, 2 queuing, 3 queued, 4 running.
 */
public final class SequentialExecutor implements Executor {
    public static final Logger log = Logger.getLogger(SequentialExecutor.class.getName());
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public final Executor executor;
    public int workerRunningState = 1;
    public long workerRunCount;

    public SequentialExecutor(final Executor executor) {
        this.executor = executor;
    }

    @Override
    public final void execute(final Runnable task) {
        synchronized (queue) {
            queue.add(task);
            if (workerRunningState == 4 || workerRunningState == 3) return;
            workerRunningState = 3;
        }
        executor.execute(new DispatchTask(this));
    }
}
