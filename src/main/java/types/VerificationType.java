package types;

/**
 * What a verification confirms: the user or the company. The value is how it is stored.
 */
public enum VerificationType {
    USER("user"),
    COMPANY("company");

    public final String value;

    VerificationType(String value) {
        this.value = value;
    }
}
