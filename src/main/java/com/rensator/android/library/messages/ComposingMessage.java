/*
 * Event signalling that a user is or is not composing in a chat. It carries the UserInfo, the Chat
 * and a composing flag to ComposingListener.onEvent. All three values are fixed at construction.
 * The class-named EventMessageType is created once and shared by getType and getEventMessageType.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;

public class ComposingMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(ComposingMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    private UserInfo userInfo;
    private Chat chat;
    private boolean composing;

    public ComposingMessage(final UserInfo userInfo, final Chat chat, final boolean composing) {
        this.userInfo = userInfo;
        this.chat = chat;
        this.composing = composing;
    }

    public interface ComposingListener extends MessageListener {

        void onEvent(final ComposingMessage composingMessage);
    }

    public Chat getChat() {
        return chat;
    }

    @NonNull
    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isComposing() {
        return composing;
    }

    @Override
    public String toString() {
        // Needs both userInfo and chat because it calls a method on each. The primitive composing
        // flag is always printed in this branch.
        if(userInfo != null && chat != null)
            return ComposingMessage.class.getSimpleName() + ": " + userInfo.toString() + " Chat: " + chat.getSubject() + ": Composing: " + composing;

        return super.toString();
    }
}
