// Stands in for Play Core's asset pack state update (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package app.async;

import com.google.android.play.core.assetpacks.zzbn;

import app.task.BaseActivity;

public final class ResultPoster implements Runnable {
    public final BaseActivity registry;
    public final zzbn state;

    public ResultPoster(final BaseActivity registry, final zzbn state) {
        this.registry = registry;
        this.state = state;
    }

    @Override
    public final void run() {
        registry.notifyListeners(state);
    }
}
