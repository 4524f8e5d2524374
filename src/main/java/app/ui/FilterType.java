package app.ui;

/**
 * Which attachments a list shows, in the order of attachment_filter_spinner_items. The media
 * types match on the top-level MIME type; DOCUMENTS takes every other file.
 */
public enum FilterType {
    ALL,
    IMAGES,
    VIDEOS,
    AUDIO,
    DOCUMENTS;

    public boolean matches(String mime) {
        final String type = mime != null ? mime : "";
        switch (this) {
            case IMAGES:
                return type.startsWith("image/");
            case VIDEOS:
                return type.startsWith("video/");
            case AUDIO:
                return type.startsWith("audio/");
            case DOCUMENTS:
                return !type.startsWith("image/") && !type.startsWith("video/") && !type.startsWith("audio/");
            default:
                return true;
        }
    }
}
