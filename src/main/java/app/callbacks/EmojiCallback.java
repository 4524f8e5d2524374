package app.callbacks;

/**
 * Told of the emoji picked on an emoji page or in the emoji popup, and of an emoji removed from
 * the recently used page. The popup hears its pages and passes each pick on to the chat input.
 * An implementer overrides onEmojiSelected or insertEmoji; the other one hands on to it.
 */
public interface EmojiCallback {

    default void onEmojiSelected(String emoji) {
        insertEmoji(emoji);
    }

    default void insertEmoji(String emoji) {
        onEmojiSelected(emoji);
    }

    /**
     * Only the popup keeps the recently used emojis, so other listeners have nothing to remove.
     */
    default void deleteEmoji(String emoji) {
    }

    default void removeEmoji(String emoji) {
        deleteEmoji(emoji);
    }

    /**
     * The erase button of the emoji popup: only a text input has a cursor to delete before.
     */
    default void deleteBeforeCursor() {
    }
}
