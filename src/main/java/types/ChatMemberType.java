package types;

/**
 * The role of a member in a chat. The value is how it is stored.
 */
public enum ChatMemberType {
    OWNER("owner"),
    ADMIN("admin"),
    MEMBER("member");

    public final String value;

    ChatMemberType(String value) {
        this.value = value;
    }
}
