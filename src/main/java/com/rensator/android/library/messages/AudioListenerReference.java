/*
 * Hands each AudioMessage from the bus to the weakly held listener if it is an AudioListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class AudioListenerReference extends BaseListenerReference {

    public AudioListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final AudioMessage message) {
        final BaseMessage.MessageListener listener = get();
        // Null from a collected listener fails this check, so nothing is delivered.
        if (listener instanceof AudioMessage.AudioListener) {
            ((AudioMessage.AudioListener) listener).onEvent(message);
        }
    }
}
