/*
 * Passes each ImageMessage posted on the bus to the weakly held listener if it implements
 * ImageListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class ImageMessageListenerReference extends BaseListenerReference {

    public ImageMessageListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final ImageMessage message) {
        final BaseMessage.MessageListener listener = get();
        // Once the listener is collected, get() gives null and delivery is quietly skipped.
        if (listener instanceof ImageMessage.ImageListener) {
            ((ImageMessage.ImageListener) listener).onEvent(message);
        }
    }
}
