/*
 * Hands each MessageStatusMessage from the bus to the weakly held listener when it implements
 * MessageStatusListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class MessageStatusListenerReference extends BaseListenerReference {

    public MessageStatusListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final MessageStatusMessage message) {
        final BaseMessage.MessageListener listener = get();
        // A listener that has been collected reads as null here, so the message is dropped.
        if (listener instanceof MessageStatusMessage.MessageStatusListener) {
            ((MessageStatusMessage.MessageStatusListener) listener).onEvent(message);
        }
    }
}
