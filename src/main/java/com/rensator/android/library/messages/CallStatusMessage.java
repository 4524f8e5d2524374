/*
 * Event announcing one step of a call, from answering and setup through stream, camera, flash,
 * background, recording and stream-issue changes, passed to CallStatusListener.onEvent. Each
 * constructor sets the event type, optionally a chat, and at most one further payload (call type,
 * stream or stream issue), leaving the others null. toString tries the most detailed combination
 * first and falls back step by step, so its output shows which payloads are present.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

import com.rensator.android.library.model.Chat;

import data.StreamIssueInfo;

import types.CallCallbackHandler;

public class CallStatusMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(CallStatusMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    public enum EventType {
        ANSWERED_CALL,
        DECLINED_CALL,
        TRY_START_CALL,
        SETTING_UP_CALL,
        CALL_STARTED,
        CALL_SWITCH,
        CALL_ENDED,
        CALL_TIMED_OUT,
        SERVER_DISCONNECTED,
        RETRIEVED_ROOM_DATA,
        OWN_STREAM_ADDED,
        REMOTE_STREAM_ADDED,
        REMOTE_STREAM_REMOVED,
        HAS_USER_FOR_STREAM,
        STREAM_ENABLED_VIDEO,
        STREAM_DISABLED_VIDEO,
        STREAM_ENABLED_AUDIO,
        STREAM_DISABLED_AUDIO,
        STREAM_CAMERA_CHANGED,
        STREAM_CAMERA_FLASH_ON,
        STREAM_CAMERA_FLASH_OFF,
        STREAM_ATTENTION_REQUEST_ON,
        STREAM_ATTENTION_REQUEST_OFF,
        VIRTUAL_BACKGROUND_OFF,
        VIRTUAL_BACKGROUND_ON,
        STARTED_ADAPTING_LIMITATION,
        STOPPED_ADAPTING_LIMITATION,
        CALL_WINDOW_LAYOUT_MODE_CHANGED,
        STARTED_PHONE_CALL,
        RECORDING_STARTED,
        RECORDING_STOPPED,
        STREAM_ISSUE
    }
    private EventType eventType;

    private CallCallbackHandler callType;
    private Chat chat;
    /**
     * Held as Object, so a stream of any type fits. toString prints it through string
     * concatenation, which uses the stream's own toString.
     */
    private Object stream;
    private StreamIssueInfo streamIssueEvent;

    public CallStatusMessage(final EventType eventType) {
        this.eventType = eventType;
    }

    public interface CallStatusListener extends MessageListener {

        void onEvent(final CallStatusMessage callMessage);
    }

    public CallCallbackHandler getCallType() {
        return callType;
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

    public Object getStream() {
        return stream;
    }

    public StreamIssueInfo getStreamIssueEvent() {
        return streamIssueEvent;
    }

    @Override
    public String toString() {
        // Order matters. A message from the stream constructor matches here, while one from the
        // stream-issue constructor moves on to the next check because its stream is null. No
        // constructor sets both payloads, so these two detailed branches never compete.
        if(chat != null && eventType != null && stream != null)
            return CallStatusMessage.class.getSimpleName() + ": " + eventType + ": \"" + chat.getSubject() + "\" : \"" + stream + "\"";

        if(chat != null && eventType != null && streamIssueEvent != null)
            return CallStatusMessage.class.getSimpleName() + ": " + eventType + ": \"" + chat.getSubject() + "\" : " + streamIssueEvent.toString();

        // Reached by messages built with only a chat, or with a chat and a call type. The call
        // type never appears in the text.
        if(chat != null && eventType != null)
            return CallStatusMessage.class.getSimpleName() + ": " + eventType + ": \"" + chat.getSubject() + "\"";

        // Covers the type-only constructor. A chat passed with a null event type drops through to
        // the base text.
        if(eventType != null)
            return CallStatusMessage.class.getSimpleName() + ": " + eventType;

        return super.toString();
    }

    public CallStatusMessage(final Chat chat, final EventType eventType) {
        this.chat = chat;
        this.eventType = eventType;
    }

    /**
     * Only this constructor sets callType, so getCallType returns null for messages built any
     * other way.
     */
    public CallStatusMessage(final Chat chat, final CallCallbackHandler callType, final EventType eventType) {
        this.chat = chat;
        this.callType = callType;
        this.eventType = eventType;
    }

    /**
     * Overloads are chosen by the argument's static type: a StreamIssueInfo held in an Object
     * variable lands in stream, not streamIssueEvent. A bare null middle argument needs a cast to
     * pick the intended overload.
     */
    public CallStatusMessage(final Chat chat, final Object stream, final EventType eventType) {
        this.chat = chat;
        this.stream = stream;
        this.eventType = eventType;
    }

    public CallStatusMessage(final Chat chat, final StreamIssueInfo streamIssueEvent, final EventType eventType) {
        this.chat = chat;
        this.streamIssueEvent = streamIssueEvent;
        this.eventType = eventType;
    }
}
