/*
 * Hands each ConnectionMessage posted on the bus to the weakly held listener when it implements
 * ConnectionListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class ConnectionListenerReference extends BaseListenerReference {

    public ConnectionListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final ConnectionMessage message) {
        final BaseMessage.MessageListener listener = get();
        // After the listener is collected, get() returns null and the message is dropped here.
        if (listener instanceof ConnectionMessage.ConnectionListener) {
            ((ConnectionMessage.ConnectionListener) listener).onEvent(message);
        }
    }
}
