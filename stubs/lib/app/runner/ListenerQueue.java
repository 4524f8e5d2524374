// Stands in for the Play In-App Review library and Play Tasks, which R8 inlined under app names (no Play Store here).
package app.runner;

import java.util.ArrayDeque;

import app.tasks.impl.DeferredTask;
import app.tasks.sources.CompleteListenerEntry;

public final class ListenerQueue {
    private final ArrayDeque<CompleteListenerEntry> entries = new ArrayDeque<>();

    public final synchronized void add(final CompleteListenerEntry entry) {
        entries.add(entry);
    }

    public final void flush(final DeferredTask task) {
        while (true) {
            final CompleteListenerEntry entry;
            synchronized (this) {
                entry = entries.poll();
            }
            if (entry == null) return;
            entry.onComplete(task);
        }
    }
}
