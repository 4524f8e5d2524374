/*
 * Forwards each ComposingMessage from the bus to the weakly held listener if it is a
 * ComposingListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class ComposingListenerReference extends BaseListenerReference {

    public ComposingListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final ComposingMessage message) {
        final BaseMessage.MessageListener listener = get();
        // A collected listener gives null, which fails instanceof, so the event is ignored.
        if (listener instanceof ComposingMessage.ComposingListener) {
            ((ComposingMessage.ComposingListener) listener).onEvent(message);
        }
    }
}
