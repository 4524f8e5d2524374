// Stands in for the work timer of androidx.work (WorkTimer), whose runnable the served jar keeps internal.
package scheduling;

public final class DelayedWork {
    public interface TimeoutTarget {
        void onTimeout();
    }

    public static final int logTag = 0;
    public final TimeoutTarget timeoutTarget;

    public DelayedWork(final TimeoutTarget timeoutTarget) {
        this.timeoutTarget = timeoutTarget;
    }
}
