package app.emoji;

import com.rensator.android.library.messages.CallStatusMessage;

/**
 * Fires 30 s after a call was started. A call whose own stream has not been published by then is
 * reported as timed out and ended.
 */
public final class CallTimeoutRunnable implements Runnable {
    public final ConferenceCallManager manager;

    public CallTimeoutRunnable(final ConferenceCallManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        final ConferenceCallManager manager = this.manager;
        // callStartTime is set once the own stream is published.
        if (!manager.isInCall() || manager.callStartTime != 0) {
            return;
        }
        AnalyticsTracker.instance.log("v.callTimedOut()");
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(
                manager.chat, CallStatusMessage.EventType.CALL_TIMED_OUT
        ));
        manager.endCall2();
    }
}
