package app.chat.settings;

/**
 * Rows of a search result list that are no result: the progress bar and the divider under it.
 */
public enum ResultItemType {
    PROGRESS_BAR,
    DIVIDER
}
