package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

/**
 * An event that EventDispatcher posts on the bus of its type.
 */
public abstract class BaseMessage {

    @NonNull
    public abstract EventMessageType getEventMessageType();

    /**
     * Implemented by every receiver; each message type adds its own onEvent through a nested
     * listener interface.
     */
    public interface MessageListener {
    }

    public String toString() {
        return getClass().getSimpleName() + ": " + getEventMessageType();
    }
}
