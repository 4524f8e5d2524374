// Stands in for Play services Tasks, which R8 inlined under app names (Google Play services cannot be had here).
package app.runner;

import java.util.concurrent.Executor;

public final class ImmediateExecutor implements Executor {
    @Override
    public final void execute(final Runnable command) {
        command.run();
    }
}
