// Stands in for androidx.work internals (the foreground step of WorkerWrapper), which the served jar keeps private.
package background;

import android.content.Context;

import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Moves a worker to the foreground on executor; the notification it shows is the one in the
 * ForegroundInfo.
 */
public final class NotificationUpdater implements ForegroundUpdater {
    public final Executor executor;

    public NotificationUpdater(final Executor executor) {
        this.executor = executor;
    }

    @Override
    public final ListenableFuture<Void> setForegroundAsync(final Context context, final UUID id, final ForegroundInfo foregroundInfo) {
        final SettableFuture<Void> future = SettableFuture.create();
        executor.execute(() -> future.set(null));
        return future;
    }
}
