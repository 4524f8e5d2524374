// Stands in for Play Core's asset pack sync listener (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package app.task;

import app.runner.ErrorListener;

public final class PackCompletion implements ErrorListener {
    public static final PackCompletion INSTANCE = new PackCompletion();

    @Override
    public final void onFailure(final Exception exception) {
        PackManager.logger.warn("Could not sync active asset packs. %s", exception);
    }
}
