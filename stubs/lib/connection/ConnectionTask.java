// Stands in for Google Play services client internals (Google Play services cannot be had here).
package connection;

import status.Status;

public final class ConnectionTask {
    public interface ResultListener {
        void onResult(Status status);
    }

    public final ResultListener listener;

    public ConnectionTask(final ResultListener listener) {
        this.listener = listener;
    }
}
