/*
 * Switches a location thumbnail between its map and the unavailable text, based on whether the
 * main page load failed. onPageStarted clears a failure flag and onReceivedError sets it for
 * main-frame errors, hiding the map at once. onPageFinished then shows the map only if the flag is
 * still clear. setMapShown changes whichever of the two views exists.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.ResourceIds;

/**
 * Shows the map of a location thumbnail once its page has loaded, and the unavailable text in
 * its place when the page fails to load.
 */
public final class LocationThumbnailWebViewClient extends WebViewClient {

    public final LocationThumbnailView thumbnailView;

    /**
     * Cleared at each page start, so the failure of an earlier load does not hide a later load
     * that succeeds.
     */
    private boolean mainFrameFailed;

    public LocationThumbnailWebViewClient(final LocationThumbnailView thumbnailView) {
        this.thumbnailView = thumbnailView;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.mainFrameFailed = false;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // onPageFinished can also arrive after a failed main-frame load, and the flag keeps the
        // map hidden in that case.
        setMapShown(!this.mainFrameFailed);
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failing sub-resources leave the map as it is.
        if (request.isForMainFrame()) {
            this.mainFrameFailed = true;
            setMapShown(false);
        }
    }

    public final void setMapShown(final boolean shown) {
        final View unavailableText = this.thumbnailView.findViewById(ResourceIds.location_thumbnail_unavailable_text);
        if (unavailableText != null) {
            unavailableText.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
        if (this.thumbnailView.mapView != null) {
            // INVISIBLE rather than GONE keeps the web view's space in the layout while the
            // unavailable text is shown.
            this.thumbnailView.mapView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
