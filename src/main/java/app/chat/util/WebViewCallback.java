package app.chat.util;

/**
 * A screen that hosts a login web page, handed to the page's script bridge.
 */
public interface WebViewCallback {
}
