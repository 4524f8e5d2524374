/*
 * Forwards each AccountStatusMessage from the bus to the weakly held listener if it implements
 * AccountListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class AccountStatusListenerReference extends BaseListenerReference {

    public AccountStatusListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final AccountStatusMessage message) {
        final BaseMessage.MessageListener listener = get();
        // A collected listener yields null here, which fails instanceof, so the event is dropped.
        if (listener instanceof AccountStatusMessage.AccountListener) {
            ((AccountStatusMessage.AccountListener) listener).onEvent(message);
        }
    }
}
