package types;

/**
 * The result of checking a message's checksum, and whether a mismatch was reported. The value is how it is stored.
 */
public enum ChecksumStatus {
    NO_CHECKSUM("no_checksum"),
    CHECKSUM_VALID("checksum_valid"),
    UNREPORTED_INVALID("unreported_invalid"),
    REPORTED_INVALID("reported_invalid");

    public final String value;

    ChecksumStatus(String value) {
        this.value = value;
    }
}
