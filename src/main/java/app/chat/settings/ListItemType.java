/*
 * Lists the kinds of rows that are not models: progress bar, divider and placeholder.
 */
package app.chat.settings;

public enum ListItemType {
    PROGRESS_BAR, DIVIDER, PLACEHOLDER
}
