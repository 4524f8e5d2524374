package app.scroll;

/**
 * Told of an ObservableScrollView's scrolling: each new scroll position, and arriving at the
 * bottom or at the top of the content.
 */
public interface ScrollCallback {

    void onScrolled(int y);

    void onScrolledToBottom();

    void onScrolledToTop();
}
