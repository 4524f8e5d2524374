// Stands in for the delayed work tracker of androidx.work (DelayedWorkTracker), whose runnable the served jar keeps internal.
package scheduling;

import androidx.work.impl.Scheduler;

public final class Dispatcher {
    public final Scheduler scheduler;

    public Dispatcher(final Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
