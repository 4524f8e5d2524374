package app.callbacks;

/**
 * Told of a CustomListView's scrolling: the over-scroll drag at either end (offset of this move
 * and the total of the gesture), its release, and the list reaching its top.
 */
public interface ScrollCallback {

    default void onScrolled(int offset, int totalOffset) {
    }

    default void onScrollReleased(int totalOffset) {
    }

    default void onScrolledToTop() {
    }
}
