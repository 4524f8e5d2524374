// Stands in for a step of the Firebase Cloud Messaging connection (Firebase cannot be had here).
package messaging;

/**
 * Kind 0 sends the queued requests once the service is bound.
 */
public final class ConnectTask implements Runnable {
    public final ServiceConnector connector;
    public final int kind;

    public ConnectTask(final ServiceConnector connector, final int kind) {
        this.connector = connector;
        this.kind = kind;
    }

    @Override
    public final void run() {
        connector.drainQueue();
    }
}
