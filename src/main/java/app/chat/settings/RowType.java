/*
 * Markers for the non-chat rows of ChatListAdapter: a loading indicator and a divider.
 */
package app.chat.settings;

public enum RowType {
    PROGRESS_BAR, DIVIDER
}
