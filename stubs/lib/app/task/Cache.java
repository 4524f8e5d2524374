// Stands in for Play Core's asset pack service (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package app.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.runner.MessageTask;

/**
 * Without a store to ask, the installed pack versions are only kept, and no pack is ever named
 * for removal.
 */
public final class Cache {
    public final Map<String, Long> versions = new HashMap<>();

    public final synchronized MessageTask syncPackVersions(final Map<String, Long> installed) {
        versions.clear();
        versions.putAll(installed);
        final MessageTask task = new MessageTask();
        task.setResult(new ArrayList<String>());
        return task;
    }

    public final synchronized void refresh() {
        versions.clear();
    }
}
