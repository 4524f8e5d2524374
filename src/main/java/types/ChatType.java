package types;

/**
 * The kind of a chat: a group thread, or a one-to-one chat with a private contact, contact or coworker. The value is how it is stored.
 */
public enum ChatType {
    GROUP("group"),
    PRIVATE("private"),
    CONTACT("contact"),
    COWORKER("coworker");

    public final String value;

    ChatType(String value) {
        this.value = value;
    }
}
