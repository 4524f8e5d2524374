// Stands in for Play services Tasks, which R8 inlined under app names (Google Play services cannot be had here).
package app.core;

import app.runner.MessageTask;

public final class TaskUtils {
    private TaskUtils() {
    }

    public static MessageTask forResult(final Object result) {
        final MessageTask task = new MessageTask();
        task.setResult(result);
        return task;
    }
}
