// Stands in for Play Core's asset pack removal listener (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package app.storage;

import java.util.List;

import app.runner.SuccessListener;
import app.task.PackManager;

/**
 * Removes the packs the service names in its answer.
 */
public final class StorageHelper implements SuccessListener {
    public final int kind;
    public final PackManager manager;

    public StorageHelper(final int kind, final PackManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onSuccess(final Object result) {
        for (final Object packName : (List<?>) result) {
            manager.removePack((String) packName);
        }
    }
}
