/*
 * Passes each ThemeUpdateMessage from the bus to the weakly held listener if it implements
 * ThemeUpdateListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class ThemeUpdateListenerReference extends BaseListenerReference {

    public ThemeUpdateListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final ThemeUpdateMessage message) {
        final BaseMessage.MessageListener listener = get();
        // Once the listener is collected, get() yields null and the message goes undelivered.
        if (listener instanceof ThemeUpdateMessage.ThemeUpdateListener) {
            ((ThemeUpdateMessage.ThemeUpdateListener) listener).onEvent(message);
        }
    }
}
