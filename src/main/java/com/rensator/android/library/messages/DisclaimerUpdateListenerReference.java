/*
 * Delivers each DisclaimerUpdateMessage from the bus to the weakly held listener if it implements
 * DisclaimerUpdateListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class DisclaimerUpdateListenerReference extends BaseListenerReference {

    public DisclaimerUpdateListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final DisclaimerUpdateMessage message) {
        final BaseMessage.MessageListener listener = get();
        // A collected listener reads as null and fails this check, so nothing is delivered to it.
        if (listener instanceof DisclaimerUpdateMessage.DisclaimerUpdateListener) {
            ((DisclaimerUpdateMessage.DisclaimerUpdateListener) listener).onEvent(message);
        }
    }
}
