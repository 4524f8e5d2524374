// Stands in for the worker start step of androidx.work.impl.WorkerWrapper, whose state the served jar keeps package-private.
package work;

import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;

public final class WorkRunner {
    public static final String TAG = "WorkerWrapper";
    public final SettableFuture<ListenableWorker.Result> future = SettableFuture.create();
    public final WorkSpec spec;
    public final ListenableWorker worker;
    public final SettableFuture<Boolean> done = SettableFuture.create(); // true when the work must run again
    public ListenableWorker.Result result;

    public WorkRunner(final WorkSpec spec, final ListenableWorker worker) {
        this.spec = spec;
        this.worker = worker;
    }

    public final void finish() {
        done.set(result instanceof ListenableWorker.Result.Retry);
    }
}
