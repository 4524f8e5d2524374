/*
 * Event delivering DisclaimerData together with a Chat to DisclaimerUpdateListener.onEvent. It
 * does not override toString, so its text comes from the base class. The class-named
 * EventMessageType is created once and shared by getType and getEventMessageType.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.DisclaimerData;

public class DisclaimerUpdateMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(DisclaimerUpdateMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    private DisclaimerData disclaimer;
    private Chat chat;

    public DisclaimerUpdateMessage(final DisclaimerData disclaimer, final Chat chat) {
        this.disclaimer = disclaimer;
        this.chat = chat;
    }

    public interface DisclaimerUpdateListener extends MessageListener {

        void onEvent(final DisclaimerUpdateMessage disclaimerUpdateMessage);
    }

    public Chat getChat() {
        return chat;
    }

    public DisclaimerData getDisclaimer() {
        return disclaimer;
    }

    @NonNull
    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }
}
