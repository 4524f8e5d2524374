package types;

/**
 * The flag a user sets on a chat. The value is how it is stored, and what the server sends and takes.
 */
public enum ChatFlag {
    NONE(""),
    FLAGGED("flagged"),
    DONE("done");

    public final String value;

    ChatFlag(String value) {
        this.value = value;
    }
}
