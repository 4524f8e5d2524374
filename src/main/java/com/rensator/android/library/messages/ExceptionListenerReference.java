/*
 * Forwards each ExceptionMessage from the bus to the weakly held listener when it is an
 * ExceptionListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class ExceptionListenerReference extends BaseListenerReference {

    public ExceptionListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final ExceptionMessage message) {
        final BaseMessage.MessageListener listener = get();
        // A collected listener yields null, which fails instanceof, so the event is skipped.
        if (listener instanceof ExceptionMessage.ExceptionListener) {
            ((ExceptionMessage.ExceptionListener) listener).onEvent(message);
        }
    }
}
