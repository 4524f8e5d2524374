// Stands in for the connection of Firebase Cloud Messaging to the Play services (Firebase cannot be had here).
package messaging;

import java.util.ArrayDeque;
import java.util.HashMap;

import rpc.MessageException;

/**
 * Without the Play services there is no service to bind: every queued request fails when the
 * queue is drained.
 */
public final class ServiceConnector {
    public final HashMap<Integer, MessageTokenRequest> pendingRequests = new HashMap<>();
    public final ArrayDeque<MessageTokenRequest> queue = new ArrayDeque<>();

    public final synchronized void enqueue(final MessageTokenRequest request) {
        queue.add(request);
        drainQueue();
    }

    public final synchronized void drainQueue() {
        MessageTokenRequest request;
        while ((request = queue.poll()) != null) {
            request.fail(new MessageException("Service unavailable", null));
        }
    }
}
