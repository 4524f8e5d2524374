package types;

/**
 * What a search looks in; key is the name the server's searchIn list gives it.
 */
public enum AccessType {
    THREAD("thread"),
    PRIVATE("private"),
    CONTACT("contact"),
    COWORKER("coworker"),
    MESSAGE("message"),
    CHATMESSAGE("chatmessage"),
    ATTACHMENT("attachment"),
    CHANNEL("channel"),
    NOTIFICATION("notification");

    public final String key;

    AccessType(final String key) {
        this.key = key;
    }
}
