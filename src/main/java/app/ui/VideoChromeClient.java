/*
 * Shows a video in full screen by laying the view that WebView hands over across the whole decor
 * view of the web screen, and takes it away when WebView asks to leave full screen. customView and
 * customViewCallback hold the one shown view between the two calls.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.rensator.messenger.WebActivity;

/**
 * Chrome client of the web screen showing the video page: a video put in full screen covers the
 * window until it is left again.
 */
public final class VideoChromeClient extends WebChromeClient {

    public final WebActivity activity;
    public View customView;
    public CustomViewCallback customViewCallback;

    public VideoChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) {
            // Only one custom view is shown at a time; a second one is turned down by reporting it
            // hidden at once.
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        // A hide with no view shown does nothing.
        if (customView == null) return;
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        // The view is removed and customView cleared first, so the next show request is accepted.
        if (customViewCallback != null) customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }
}
