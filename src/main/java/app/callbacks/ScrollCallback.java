package app.callbacks;

/**
 * Told of a CustomListView's scrolling: the over-scroll drag at either end (offset of this move
 * and the total of the gesture), its release, and the list reaching its top; and of the search,
 * selection and page changes of the list it scrolls.
 */
public interface ScrollCallback {

    default void onScrolled(int offset, int totalOffset) {
    }

    default void onScrollReleased(int totalOffset) {
    }

    default void onScrolledToTop() {
    }

    default void onSearchTextChanged(String searchString) {
    }

    default void onSearchCleared() {
    }

    default void onListScrolled(int y, int dy) {
    }

    default void onItemSelected(int position) {
    }

    default void onPageChanged(int position) {
    }
}
