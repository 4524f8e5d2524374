/*
 * Forwards each BluetoothMessage from the bus to the weakly held listener when it implements
 * BluetoothListener.
 */
package com.rensator.android.library.messages;

import org.greenrobot.eventbus.Subscribe;

public final class BluetoothListenerReference extends BaseListenerReference {

    public BluetoothListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }

    @Subscribe
    public void onEvent(final BluetoothMessage message) {
        final BaseMessage.MessageListener listener = get();
        // A collected listener reads as null, which fails instanceof, dropping the event.
        if (listener instanceof BluetoothMessage.BluetoothListener) {
            ((BluetoothMessage.BluetoothListener) listener).onEvent(message);
        }
    }
}
