package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool for account work started by a sync.
 */
public final class BackgroundExecutor {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }

    // The tag names the work; it is not used to pick a thread.
    public static void execute(final Runnable task, final Object tag) {
        pool.execute(task);
    }
}
