// Stands in for a request of Firebase Cloud Messaging to the Play services (Firebase cannot be had here).
package messaging;

import android.os.Bundle;

import app.runner.MessageTask;
import rpc.MessageException;

public final class MessageTokenRequest {
    public final int id;
    public final int what;
    public final Bundle data;
    public final int flags;
    public final MessageTask task = new MessageTask();

    public MessageTokenRequest(final int id, final int what, final Bundle data, final int flags) {
        this.id = id;
        this.what = what;
        this.data = data;
        this.flags = flags;
    }

    public final void fail(final MessageException exception) {
        task.setException(exception);
    }
}
