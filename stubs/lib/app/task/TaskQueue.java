// Stands in for Play Core's asset pack task queue (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package app.task;

import java.util.HashSet;
import java.util.Set;

public final class TaskQueue {
    public final Set<Object> pending = new HashSet<>();
}
