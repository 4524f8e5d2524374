/*
 * Event pairing a Chat with one of five changes (new, updated, members updated, deleted, kicked),
 * passed to ChatStatusListener.onEvent. The class-named EventMessageType is created once and
 * shared by getType and getEventMessageType.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

import com.rensator.android.library.model.Chat;

public class ChatStatusMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(ChatStatusMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    public enum EventType {NEW, UPDATED, MEMBERS_UPDATED, DELETED, KICKED}
    private EventType eventType;

    private Chat chat;

    public ChatStatusMessage(final Chat chat, final EventType eventType) {
        this.chat = chat;
        this.eventType = eventType;
    }

    public interface ChatStatusListener extends MessageListener {

        void onEvent(final ChatStatusMessage chatMessage);
    }

    public Chat getChat() {
        return chat;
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
        // Shows the chat's subject rather than the whole chat. If either the chat or the event
        // type is null it returns the base text, so getSubject is never called on null.
        if(chat != null && eventType != null)
            return ChatStatusMessage.class.getSimpleName() + ": " + eventType + ": \"" + chat.getSubject() + "\"";

        return super.toString();
    }
}
