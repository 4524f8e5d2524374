package app.ui;

/**
 * How an attachment list shows its items: thumbnails in a grid or rows in a list. Screens save
 * the ordinal.
 */
public enum ViewType {
    GRID,
    LIST
}
