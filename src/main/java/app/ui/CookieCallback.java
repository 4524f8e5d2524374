package app.ui;

import android.webkit.ValueCallback;

import com.rensator.messenger.WebActivity;

/**
 * Loads the login page of the web screen once its old cookies are cleared: the SAML location, or
 * the page contents when there is no location.
 */
public final class CookieCallback implements ValueCallback<Boolean> {

    public final WebActivity activity;

    public CookieCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Boolean removed) {
        if (activity.isFinishing() || activity.webView == null) return;
        if (activity.samlLocation == null || activity.samlLocation.isEmpty()) {
            activity.webView.loadData(activity.samlContents, "text/html", "UTF-8");
        } else {
            activity.webView.loadUrl(activity.samlLocation);
        }
    }
}
