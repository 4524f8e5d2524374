package app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensator.messenger.WebActivity;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Page client of the web screen. Every request but static files is offered to the screen first, on
 * the UI thread (Android asks for requests on a thread of its own, and the screen stops the page
 * and closes itself); one it takes over gets an empty answer. A loaded page is shown in place of the progress circle,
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
        if (!WebActivity.isStaticResource(activity, url) && handleOnUiThread(url)) {
            return WebActivity.createEmptyResponse(activity);
        }
        return super.shouldInterceptRequest(view, request);
    }

    private boolean handleOnUiThread(final String url) {
        final FutureTask<Boolean> navigation = new FutureTask<>(() -> WebActivity.handleNavigation(activity, url));
        activity.runOnUiThread(navigation);
        try {
            return navigation.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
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
