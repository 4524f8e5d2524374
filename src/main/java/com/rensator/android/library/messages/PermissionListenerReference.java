/*
 * Delivers each PermissionMessage from the bus to the weakly held listener if it implements
 * PermissionListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class PermissionListenerReference extends BaseListenerReference {

    public PermissionListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final PermissionMessage message) {
        final BaseMessage.MessageListener listener = get();
        // After collection of the listener, get() returns null and this check skips the call.
        if (listener instanceof PermissionMessage.PermissionListener) {
            ((PermissionMessage.PermissionListener) listener).onEvent(message);
        }
    }
}
