// Stands in for the IPC client of Firebase Cloud Messaging (Firebase cannot be had here).
package app.cloudmsg;

import android.content.Context;

import java.util.concurrent.Executors;

import app.runner.MessageTask;
import messaging.MessageTokenRequest;
import messaging.ServiceConnector;

public final class MessengerConnection {
    private static MessengerConnection instance;
    public final Context context;
    public final ServiceConnector connector = new ServiceConnector(new ServiceConnector.Client(Executors.newSingleThreadExecutor()));
    public int nextRequestId;

    private MessengerConnection(final Context context) {
        this.context = context;
    }

    public static synchronized MessengerConnection getInstance(final Context context) {
        if (instance == null) {
            instance = new MessengerConnection(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public final MessageTask send(final MessageTokenRequest request) {
        connector.enqueue(request);
        return request.task;
    }
}
