// Stands in for Play Core's asset pack state listener registry (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

import assetpacks.SessionStore;

public final class BaseActivity {
    public final SessionStore taskRunner;
    public final Supplier<Cache> cacheSupplier;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<Consumer<Object>> listeners = new ArrayList<>();

    public BaseActivity(final SessionStore taskRunner, final Supplier<Cache> cacheSupplier) {
        this.taskRunner = taskRunner;
        this.cacheSupplier = cacheSupplier;
    }

    public final synchronized void notifyListeners(final Object state) {
        for (final Consumer<Object> listener : new ArrayList<>(listeners)) {
            listener.accept(state);
        }
    }
}
