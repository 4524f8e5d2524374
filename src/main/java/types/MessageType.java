/*
 * Each constant's value is its name in lower case, so converting a stored string back means
 * matching against value. The constants cover plain and attachment messages, requests, changes to
 * a chat, and conference events.
 */
package types;

/**
 * The kind of a message. The value is how it is stored.
 */
public enum MessageType {
    STANDARD("standard"),
    ATTACHMENT("attachment"),
    REQUEST_VERIFICATION("request_verification"),
    REQUEST_QUESTION("request_question"),
    CHANGED_MEMBERS("changed_members"),
    CHANGED_SUBJECT("changed_subject"),
    CHANGED_SETTINGS("changed_settings"),
    CHANGED_GROUP_CHAT_CODE("changed_group_chat_code"),
    CLOSED_CHAT("closed_chat"),
    CONFERENCE_STARTED("conference_started"),
    CONFERENCE_JOINED("conference_joined"),
    CONFERENCE_LEFT("conference_left"),
    CONFERENCE_REJECTED("conference_rejected"),
    CONFERENCE_ENDED("conference_ended"),
    CONFERENCE_RECORDING_STARTED("conference_recording_started"),
    CONFERENCE_RECORDING_STOPPED("conference_recording_stopped");

    /**
     * This value is what gets stored, not name(), so renaming a constant leaves stored data
     * readable as long as the value stays the same.
     */
    public final String value;

    MessageType(String value) {
        this.value = value;
    }
}
