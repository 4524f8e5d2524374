package app.chat.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import app.emoji.PreferenceStore;

import com.rensator.messenger.RensatorApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The process-wide state of background work. Background work runs on AppState threads; stopWork()
 * interrupts them all, and a task asks isStopped() to learn that it should end early. Later work
 * gets fresh threads, so a stop (at logout) does not block what comes after it.
 */
public final class AppState extends Thread
{
    /**
     * Told each time the background work is stopped.
     */
    public interface Listener
    {
        void onStopped();
    }

    private static final int POOL_SIZE = 4;
    private static final AtomicInteger threadCount = new AtomicInteger();
    private static final AtomicInteger runningTasks = new AtomicInteger();
    private static ExecutorService executor;

    public static volatile Listener listener;

    private AppState(Runnable runnable)
    {
        super(runnable, "AppState-" + threadCount.incrementAndGet());
        setDaemon(true);
    }

    private static synchronized ExecutorService getExecutor()
    {
        if(executor == null)
        {
            final ThreadPoolExecutor pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), AppState::new);
            pool.allowCoreThreadTimeOut(true);
            executor = pool;
        }
        return executor;
    }

    /**
     * Runs task and then completion on an AppState thread. The completion runs even when the task
     * throws, so a caller counting completions is not left waiting.
     */
    public static synchronized void execute(final Runnable task, final Runnable completion)
    {
        getExecutor().execute(() -> {
            runningTasks.incrementAndGet();
            try
            {
                task.run();
            }
            finally
            {
                runningTasks.decrementAndGet();
                if(completion != null)
                {
                    completion.run();
                }
            }
        });
    }

    /**
     * Interrupts all running background work and drops the queued work. (A Thread subclass
     * cannot declare a static stop(), which Thread holds as an instance method.)
     */
    public static void stopWork()
    {
        final ExecutorService stopped;
        synchronized(AppState.class)
        {
            stopped = executor;
            executor = null;
        }
        if(stopped != null)
        {
            stopped.shutdownNow();
        }
        final Listener current = listener;
        if(current != null)
        {
            current.onStopped();
        }
    }

    /**
     * True when the current thread's work was stopped.
     */
    public static boolean isStopped()
    {
        return Thread.currentThread().isInterrupted();
    }

    public static boolean isCancelled()
    {
        return isStopped();
    }

    public static boolean isShuttingDown()
    {
        return isStopped();
    }

    public static boolean isClosing()
    {
        return isStopped();
    }

    public static boolean isLocked()
    {
        return isStopped();
    }

    /**
     * Signed server calls of stopped work are not sent.
     */
    public static boolean isRestricted()
    {
        return isStopped();
    }

    public static boolean isRunning()
    {
        return !isStopped();
    }

    /**
     * True from the start of a logout until its last step (the ".logging_out" preference).
     */
    public static boolean isLoggingOut()
    {
        final Context context = RensatorApplication.instance;
        return context != null && PreferenceStore.getInstance(context).getBoolean(".logging_out", false);
    }

    public static boolean isExiting()
    {
        return isLoggingOut() || isStopped();
    }

    /**
     * No new connection is made while a logout runs or the work was stopped.
     */
    public static boolean isConnectionBlocked()
    {
        return isLoggingOut() || isStopped();
    }

    /**
     * The theme is left as it is while a logout runs or the work was stopped.
     */
    public static boolean isThemingDisabled()
    {
        return isLoggingOut() || isStopped();
    }

    /**
     * True while the device is in airplane mode.
     */
    public static boolean isOfflineMode()
    {
        final Context context = RensatorApplication.instance;
        return context != null
                && Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * True while background tasks run.
     */
    public static boolean isSyncing()
    {
        return runningTasks.get() > 0;
    }

    /**
     * True while one of the app's activities is visible.
     */
    public static boolean isActive()
    {
        return isInForeground();
    }

    public static boolean isInForeground()
    {
        final ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
