// Stands in for a completion listener of Firebase Cloud Messaging (Firebase cannot be had here).
package app.callbacks;

import java.util.concurrent.CountDownLatch;

import app.runner.CompleteListener;
import app.runner.MessageTask;

/**
 * Kind 18 releases the latch of a caller waiting for the message acknowledgement.
 */
public final class ResultCallback implements CompleteListener {
    public final int kind;
    public final Object target;

    public ResultCallback(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(final MessageTask task) {
        ((CountDownLatch) target).countDown();
    }
}
