/*
 * Forwards each PresenceMessage posted on the bus to the weakly held listener when it is a
 * PresenceListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class PresenceListenerReference extends BaseListenerReference {

    public PresenceListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final PresenceMessage message) {
        final BaseMessage.MessageListener listener = get();
        // A collected listener gives null, which fails instanceof, so the event is ignored.
        if (listener instanceof PresenceMessage.PresenceListener) {
            ((PresenceMessage.PresenceListener) listener).onEvent(message);
        }
    }
}
