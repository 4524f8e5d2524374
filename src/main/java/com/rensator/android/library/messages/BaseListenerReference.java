package com.rensator.android.library.messages;

import java.lang.ref.WeakReference;

/**
 * What EventDispatcher registers on a bus in place of the listener: it holds the listener weakly,
 * so a listener that is gone turns the reference stale.
 */
public abstract class BaseListenerReference extends WeakReference<BaseMessage.MessageListener> {

    public BaseListenerReference(final BaseMessage.MessageListener listener) {
        super(listener);
    }
}
