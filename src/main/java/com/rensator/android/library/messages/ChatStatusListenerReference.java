/*
 * Passes each ChatStatusMessage from the bus to the weakly held listener when it implements
 * ChatStatusListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class ChatStatusListenerReference extends BaseListenerReference {

    public ChatStatusListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final ChatStatusMessage message) {
        final BaseMessage.MessageListener listener = get();
        // A listener that has been collected yields null here, so the message goes nowhere.
        if (listener instanceof ChatStatusMessage.ChatStatusListener) {
            ((ChatStatusMessage.ChatStatusListener) listener).onEvent(message);
        }
    }
}
