package app.ui;

/**
 * How an attachment grid is grouped, in the order of attachment_group_spinner_items: not at all,
 * by chat or by date.
 */
public enum GroupType {
    NONE,
    CHAT,
    DATE
}
