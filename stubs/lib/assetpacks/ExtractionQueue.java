// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

import java.util.ArrayDeque;

public final class ExtractionQueue {
    private final ArrayDeque<ExtractionTask> tasks = new ArrayDeque<>();

    public final synchronized void add(final ExtractionTask task) {
        tasks.add(task);
    }

    // The next task, or null when the queue is empty.
    public final synchronized ExtractionTask next() {
        return tasks.poll();
    }
}
