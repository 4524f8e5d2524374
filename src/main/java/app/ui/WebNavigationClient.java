package app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensator.messenger.WebActivity;

/**
 * Page client of the web screen. Every request but static files is offered to the screen first;
 * one it takes over gets an empty answer. A loaded page is shown in place of the progress circle,
 * and during a SAML login its HTML is handed to the script bridge to find the SAML response.
 */
public final class WebNavigationClient extends WebViewClient {

    public final WebActivity activity;

    public WebNavigationClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        final String url = request.getUrl().toString();
        if (!WebActivity.isStaticResource(activity, url) && WebActivity.handleNavigation(activity, url)) {
            return WebActivity.createEmptyResponse(activity);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.setProgressVisible(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.setProgressVisible(false);
        view.setVisibility(View.VISIBLE);
        if (activity.samlIdentityProvider != null) {
            view.loadUrl("javascript:window.SAML_JAVASCRIPT.process(document.documentElement.outerHTML);");
        }
    }
}
