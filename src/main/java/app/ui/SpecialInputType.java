package app.ui;

/**
 * The buttons of the chat's attach panel: what a tap on each one starts.
 */
public enum SpecialInputType {
    ATTACH_GALLERY,
    ATTACH_LOCATION,
    ATTACH_PHOTO,
    ATTACH_VOICE,
    ATTACH_VIDEO,
    CONFIGURE_LIFESPAN,
    ATTACH_FILE
}
