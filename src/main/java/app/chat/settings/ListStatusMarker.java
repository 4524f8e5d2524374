/*
 * Names the two status entries a list can show: a progress bar and a placeholder.
 */
package app.chat.settings;

public enum ListStatusMarker {
    PROGRESS_BAR,
    PLACEHOLDER;

    ListStatusMarker() {
    }
}
