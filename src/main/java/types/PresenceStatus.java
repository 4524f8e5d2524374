package types;

/**
 * The presence a user shows. The value is how it is stored.
 */
public enum PresenceStatus {
    ONLINE("online"),
    AWAY("away"),
    BUSY("busy"),
    OFFLINE("offline");

    public final String value;

    PresenceStatus(String value) {
        this.value = value;
    }
}
