package types;

/**
 * How a user relates to the account: a coworker of the same company, a contact, or a private user. The value is how it is stored.
 */
public enum UserType {
    PRIVATE("private"),
    CONTACT("contact"),
    COWORKER("coworker");

    public final String value;

    UserType(String value) {
        this.value = value;
    }
}
