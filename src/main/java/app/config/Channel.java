package app.config;

/**
 * The notification channels the theme names an id for; MAIN is the channel of general
 * notifications such as the server error notice.
 */
public enum Channel {
    MAIN
}
