package types;

/**
 * The sending state of a message. The value is how it is stored.
 */
public enum MessageStatus {
    QUEUEING("queueing"),
    QUEUED("queued"),
    SENT("sent"),
    SENT_CONFIRMED("sent_confirmed");

    public final String value;

    MessageStatus(String value) {
        this.value = value;
    }
}
