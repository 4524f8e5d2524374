// Stands in for the work timer of androidx.work (WorkTimer), whose runnable the served jar keeps internal.
package scheduling;

public final class DelayedWork {
    public interface TimeoutTarget {
        void onTimeout();
    }

    public final TimeoutTarget timeoutTarget;

    public DelayedWork(final TimeoutTarget timeoutTarget) {
        this.timeoutTarget = timeoutTarget;
    }
}
