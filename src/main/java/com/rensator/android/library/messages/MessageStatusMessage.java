/*
 * Event reporting a change to a MessageData, passed to MessageStatusListener.onEvent. Changes
 * include creation, receipt, status or content updates, rejection, expiry, and answer requests,
 * cancellations or answers. The three constructors set answers differently: one leaves it null,
 * one wraps a single answer in a new one-element list, and one stores a given list as passed.
 * toString prints the answers when there are any and otherwise prints the message status.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

import com.rensator.android.library.model.MessageData;

import java.util.ArrayList;
import java.util.List;

public class MessageStatusMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(MessageStatusMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    public enum EventType {
        CREATED,
        RECEIVED,
        STATUS_UPDATED,
        UPDATED,
        REJECTED,
        EXPIRED,
        ANSWER_REQUEST,
        CANCEL_REQUEST,
        ANSWERED
    }
    private EventType eventType;

    private MessageData messageData;
    /**
     * Null unless an answer constructor was used. getAnswers returns this same list, so callers
     * may get null, or a list that the code which passed it in can still change.
     */
    private List<String> answers;

    public MessageStatusMessage(final MessageData messageData, final EventType eventType) {
        this.messageData = messageData;
        this.eventType = eventType;
    }

    public MessageStatusMessage(final MessageData messageData, final EventType eventType, final String answer) {
        this.messageData = messageData;
        this.eventType = eventType;
        // A null answer still yields a one-element list holding null, which toString treats as
        // non-empty.
        this.answers = new ArrayList<>();
        this.answers.add(answer);
    }

    public MessageStatusMessage(final MessageData messageData, final EventType eventType, final List<String> answers) {
        this.messageData = messageData;
        this.eventType = eventType;
        this.answers = answers;
    }

    public interface MessageStatusListener extends MessageListener {

        void onEvent(final MessageStatusMessage messageStatusMessage);
    }

    public List<String> getAnswers() {
        return answers;
    }

    @NonNull
    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public MessageData getMessageData() {
        return messageData;
    }

    @Override
    public String toString() {
        // A null or empty answer list falls through to the status form. For example, answers [yes]
        // print as Answers: "[yes]" followed by the message body.
        if(messageData != null && eventType != null && answers != null && !answers.isEmpty())
            return MessageStatusMessage.class.getSimpleName() + ": " + eventType + ": Answers: \"" + answers.toString() + "\" Body: \"" + messageData.getMessage() + "\"";

        if(messageData != null && eventType != null)
            return MessageStatusMessage.class.getSimpleName() + ": " + eventType + ": Status: " +  messageData.getStatus() + " Body: \"" + messageData.getMessage() + "\"";

        return super.toString();
    }
}
