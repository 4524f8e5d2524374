// Stands in for Play Core's asset pack sync task (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package app.task;

import java.util.function.Supplier;

import app.logging.ExecutorProvider;

public final class PackTask {
    public final PackManager packManager;
    public final Supplier<Cache> cacheSupplier;
    public final ExecutorProvider executorProvider;

    public PackTask(final PackManager packManager, final Supplier<Cache> cacheSupplier, final ExecutorProvider executorProvider) {
        this.packManager = packManager;
        this.cacheSupplier = cacheSupplier;
        this.executorProvider = executorProvider;
    }
}
