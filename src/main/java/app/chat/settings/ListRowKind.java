/*
 * Names the two kinds of list row: a progress indicator and a divider.
 */
package app.chat.settings;

public enum ListRowKind {
    PROGRESS_BAR,
    DIVIDER;

    ListRowKind() {
    }
}
