// Stands in for androidx.work internals (the foreground step of WorkerWrapper), which the served jar keeps private.
package background;

import android.content.Context;

import androidx.work.ForegroundUpdater;
import androidx.work.impl.utils.futures.SettableFuture;

import java.util.UUID;

/**
 * Only keeps the values it is given and runs nothing, whereas androidx.work's WorkerWrapper runs
 * the worker it wraps.
 */
public final class WorkerWrapper {
    public static final class Info {
        public final String workerName;

        public Info(final String workerName) {
            this.workerName = workerName;
        }
    }

    public static final class Params {
        public final UUID id;

        public Params(final UUID id) {
            this.id = id;
        }
    }

    public static final class Request {
        public final Params params;

        public Request(final Params params) {
            this.params = params;
        }
    }

    public final SettableFuture<Object> worker = SettableFuture.create();
    public final Info info;
    public final ForegroundUpdater service;
    public final Context context;
    public final Request request;

    public WorkerWrapper(final Info info, final ForegroundUpdater service, final Context context, final Request request) {
        this.info = info;
        this.service = service;
        this.context = context;
        this.request = request;
    }
}
