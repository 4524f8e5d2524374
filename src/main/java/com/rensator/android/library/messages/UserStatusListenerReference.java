/*
 * Hands each UserStatusMessage from the bus to the weakly held listener when it implements
 * UserListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class UserStatusListenerReference extends BaseListenerReference {

    public UserStatusListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final UserStatusMessage message) {
        final BaseMessage.MessageListener listener = get();
        // A collected listener reads as null and fails this check, so the event is dropped.
        if (listener instanceof UserStatusMessage.UserListener) {
            ((UserStatusMessage.UserListener) listener).onEvent(message);
        }
    }
}
