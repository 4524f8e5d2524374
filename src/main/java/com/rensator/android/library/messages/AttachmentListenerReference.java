/*
 * Passes each AttachmentMessage posted on the bus to the weakly held listener when it implements
 * AttachmentListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class AttachmentListenerReference extends BaseListenerReference {

    public AttachmentListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final AttachmentMessage message) {
        final BaseMessage.MessageListener listener = get();
        // After the listener is collected, get() returns null and the message is silently skipped.
        if (listener instanceof AttachmentMessage.AttachmentListener) {
            ((AttachmentMessage.AttachmentListener) listener).onEvent(message);
        }
    }
}
