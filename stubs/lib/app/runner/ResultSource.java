// Stands in for Play services Tasks, which R8 inlined under app names (Google Play services cannot be had here).
package app.runner;

import java.util.ArrayDeque;

/**
 * The listeners of one task. flush hands each queued listener the task once and empties the queue.
 */
public final class ResultSource {
    private final ArrayDeque<ResultAcceptor> queue = new ArrayDeque<>();

    public final synchronized void add(final ResultAcceptor listener) {
        queue.add(listener);
    }

    public final void flush(final MessageTask task) {
        while (true) {
            final ResultAcceptor listener;
            synchronized (this) {
                listener = queue.poll();
            }
            if (listener == null) return;
            listener.accept(task);
        }
    }
}
