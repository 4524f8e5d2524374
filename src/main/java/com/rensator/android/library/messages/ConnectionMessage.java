/*
 * Event carrying one connection or app lifecycle step, passed to ConnectionListener.onEvent. Steps
 * include sync start and end, message queue progress, XMPP connect, disconnect or failure, login
 * and logout, cache clearing, foreground and background moves, and config updates. It has no
 * payload beyond the event type.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

public class ConnectionMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(ConnectionMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    public enum EventType {
        SYNC_START,
        SYNC_END,
        MESSAGE_QUEUE_START,
        MESSAGE_QUEUE_RETRY,
        MESSAGE_QUEUE_END,
        XMPP_CONNECTED,
        XMPP_DISCONNECTED,
        XMPP_FAILED,
        LOGGED_IN,
        LOGGING_OUT,
        CLEARED_CACHE,
        APP_TO_FOREGROUND,
        APP_TO_BACKGROUND,
        CONFIG_UPDATE
    }
    private EventType eventType;

    public ConnectionMessage(final EventType eventType) {
        this.eventType = eventType;
    }

    public interface ConnectionListener extends MessageListener {

        void onEvent(final ConnectionMessage connectionMessage);
    }

    @NonNull
    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }

    public EventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        // Prints only the event type and falls back to the base text when the type is null.
        if(eventType != null)
            return ConnectionMessage.class.getSimpleName() + ": " + eventType;

        return super.toString();
    }
}
