// Stands in for the connection of Firebase Cloud Messaging to the Play services (Firebase cannot be had here).
package messaging;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.Executor;

import binder.ServiceProxy;
import rpc.MessageException;

/**
 * Without the Play services there is no service to bind: every queued request fails when the
 * queue is drained. state: 0 unbound, 1 binding, 2 bound, 3 unbinding.
 */
public final class ServiceConnector {
    public static final class Client {
        public final Executor executor;

        public Client(final Executor executor) {
            this.executor = executor;
        }
    }

    public final HashMap<Integer, MessageTokenRequest> pendingRequests = new HashMap<>();
    public final ArrayDeque<MessageTokenRequest> queue = new ArrayDeque<>();
    public final Client client;
    public ServiceProxy service;
    public int state;

    public ServiceConnector(final Client client) {
        this.client = client;
    }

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

    // Fails every queued and pending request with the reason and drops the binding.
    public final synchronized void fail(final int code, final String reason) {
        state = 3;
        service = null;
        final MessageException exception = new MessageException(reason, null);
        MessageTokenRequest request;
        while ((request = queue.poll()) != null) {
            request.fail(exception);
        }
        for (final MessageTokenRequest pending : pendingRequests.values()) {
            pending.fail(exception);
        }
        pendingRequests.clear();
        state = 0;
    }
}
