/*
 * Delivers each CallStatusMessage posted on the bus to the weakly held listener if it implements
 * CallStatusListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class CallStatusListenerReference extends BaseListenerReference {

    public CallStatusListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final CallStatusMessage message) {
        final BaseMessage.MessageListener listener = get();
        // Once the listener is collected, get() gives null and this check quietly skips delivery.
        if (listener instanceof CallStatusMessage.CallStatusListener) {
            ((CallStatusMessage.CallStatusListener) listener).onEvent(message);
        }
    }
}
