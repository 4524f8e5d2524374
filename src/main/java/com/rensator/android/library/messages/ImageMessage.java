/*
 * Event tracking an image fetch, from a cache hit through download start, failure or success,
 * passed to ImageListener.onEvent. It carries the source URL and, when given, a local path. The
 * two constructors differ only in whether path is set.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

public class ImageMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(ImageMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    public enum EventType {
        IMAGE_FROM_CACHE,
        DOWNLOAD_IMAGE_STARTED,
        DOWNLOAD_IMAGE_FAILED,
        DOWNLOAD_IMAGE_SUCESS
    }
    private EventType eventType;
    private String url;
    /**
     * Set only by the three-argument constructor; it stays null for messages built with just a
     * type and URL.
     */
    private String path;

    public ImageMessage(final EventType eventType, final String url) {
        this.eventType = eventType;
        this.url = url;
    }

    public ImageMessage(final EventType eventType, final String url, final String path) {
        this.eventType = eventType;
        this.url = url;
        this.path = path;
    }

    public interface ImageListener extends MessageListener {

        void onEvent(final ImageMessage imageMessage);
    }

    @NonNull
    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Branches run from most to least detail: type, URL and path; then type and URL; then type
        // alone; then base text. For example, a message with a path but a null URL skips the first
        // two branches and prints only the type.
        if(eventType != null && url != null && path != null)
            return ImageMessage.class.getSimpleName() + ": " + eventType + ": url: " + url + " path: " + path;

        if(eventType != null && url != null)
            return ImageMessage.class.getSimpleName() + ": " + eventType + ": url: " + url;

        if(eventType != null)
            return ImageMessage.class.getSimpleName() + ": " + eventType;

        return super.toString();
    }
}
