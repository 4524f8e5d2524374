package types;

/**
 * The kind of data a message payload carries. The value is how it is stored.
 */
public enum MessagePayloadType {
    REQUEST("request"),
    USERS_ADDED_TO_CHAT("users_added_to_chat"),
    USERS_REMOVED_FROM_CHAT("users_removed_from_chat"),
    THREAD_SUBJECT_CHANGED("thread_subject_changed"),
    MESSAGE_LIKED("message_liked"),
    CONFERENCE("conference");

    public final String value;

    MessagePayloadType(String value) {
        this.value = value;
    }
}
