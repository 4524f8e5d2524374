package app.task2;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The process-wide queue for work on the signed-in session. Jobs run one at a time, in order, on
 * executor; adding a job to listeners queues it the same way.
 */
public final class SessionStore {
    private static SessionStore instance;
    public final Context context;
    public final ThreadPoolExecutor executor;
    public final BlockingQueue<Runnable> listeners;

    private SessionStore(final Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), runnable -> {
            final Thread thread = new Thread(runnable, "session");
            thread.setDaemon(true);
            return thread;
        });
        // The worker is started at once, so a job put straight into the queue also runs.
        this.executor.prestartAllCoreThreads();
        this.listeners = executor.getQueue();
    }

    public static synchronized SessionStore create(final Context context) {
        if (instance == null) {
            instance = new SessionStore(context);
        }
        return instance;
    }

    public static SessionStore getInstance(final Context context) {
        return create(context);
    }
}
