/*
 * Wraps an Exception so it reaches ExceptionListener.onEvent like any other event. The class-named
 * EventMessageType is shared by getType and getEventMessageType.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

public class ExceptionMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(ExceptionMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    private Exception exception;

    public ExceptionMessage(final Exception exception) {
        this.exception = exception;
    }

    public interface ExceptionListener extends MessageListener {

        void onEvent(final ExceptionMessage exceptionMessage);
    }

    @NonNull
    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        // Concatenation uses the exception's toString, giving its class name and, if any, its
        // message. A null exception falls back to the base text.
        if(exception != null)
            return ExceptionMessage.class.getSimpleName() + ": " + exception;

        return super.toString();
    }
}
