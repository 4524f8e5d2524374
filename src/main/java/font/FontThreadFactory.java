package font;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the font fetch threads, named namePrefix and running at the given thread priority.
 */
public final class FontThreadFactory implements ThreadFactory {

    public String namePrefix;
    public int priority;

    @Override
    public Thread newThread(final Runnable runnable) {
        final int threadPriority = priority;
        return new Thread(() -> {
            Process.setThreadPriority(threadPriority);
            runnable.run();
        }, namePrefix);
    }
}
