/*
 * Runs an in-app WebView for either a plain web page or a SAML/OAuth login, and returns a login
 * code or a password-reset flag to the calling screen. onCreate reads the launch extras into the
 * fields and configures the WebView. It then either restores saved state, loads webUrl, or checks
 * the SAML inputs, shows the spinner and clears cookies. handleNavigation inspects each URL in a
 * fixed order and decides whether this class takes over. Finished logins end through
 * returnLoginCode or onResult, both of which call setResult and finish. Worker threads started
 * here report back through runOnUiThread.
 */
package com.rensator.messenger;

import app.clicks.DispatchRunnable;
import app.clicks.TaskRunnable;

import app.chat.util.WebViewCallback;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensator.android.library.R;
import com.rensator.android.library.components.ProgressCircle;
import com.rensator.messenger.util.SamlJavascriptInterface;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.io.StringHelper;

import app.chat.util2.ChatHelper;
import config.AppConfig;

import app.ui.ActivityRunnable;
import app.ui.BaseActivity;
import app.ui.ColorIds;
import app.ui.CookieCallback;
import app.ui.DimenIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;
import app.ui.VideoChromeClient;
import app.ui.WebNavigationClient;

public class WebActivity extends BaseActivity implements WebViewCallback {

    /**
     * Always true, so onCreate takes the cookie-clearing branch instead of loading the SAML page
     * directly.
     */
    public final boolean clearCookiesOnLoad = true;

    public static final int NONE_VALUE = 0;

    public String samlIdentityProvider;
    public String samlLoginId;

    public String samlLocation;
    public String samlContents;

    public String samlResponse;
    public String samlArtifact;

    public String resetPasswordUrl;

    public String webUrl;

    /**
     * Holds -1 when the launch extras carry no request type; onSaveInstanceState skips that value.
     */
    public int requestType;

    public String successUrl;
    /**
     * Built lazily once from the configured base URL plus "android/success/", then cached;
     * handleNavigation matches URLs containing it.
     */
    public final String getSuccessUrl() {
        if(successUrl == null) {
            successUrl = StringHelper.append(new StringBuilder(), AppConfig.getInstance().baseUrl, "android/success/");
        }
        return successUrl;
    }

    public WebView webView;
    public ProgressCircle progressCircle;

    // Empty HTML response
    public static WebResourceResponse createEmptyResponse(WebActivity activity) {
        // Builds an empty text/html body, so the WebView gets a valid response with zero bytes of
        // content.
        byte[] bytes = "".getBytes(StandardCharsets.UTF_8);
        byte[] data = bytes == null ? "".getBytes() : bytes;
        return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(data));
    }

    public static boolean isStaticResource(WebActivity activity, String url) {
        // Matches the extension anywhere in the URL, not only at the end; for example, "app.json"
        // counts because it contains ".js". Null or empty URLs never match.
        return url != null && !url.isEmpty() && (url.contains(".ico") || url.contains(".jpg")
                || url.contains(".gif") || url.contains(".png") || url.contains(".svg")
                || url.contains(".ttf") || url.contains(".woff") || url.contains(".js")
                || url.contains(".css"));
    }

    /**
     * Returns the URL-decoded value of the named query parameter, or "" when it is absent or
     * cannot be decoded, so callers never get null.
     */
    public static String getQueryParameter(String url, String name) {
        String key = name.concat("=");
        int index = url.indexOf(key);
        // Skip matches that are only the end of a longer parameter name
        while(index > 0 && url.charAt(index - 1) != '?' && url.charAt(index - 1) != '&') {
            index = url.indexOf(key, index + 1);
        }
        if(index == -1) {
            return "";
        }
        // The value runs up to the next '&', or to the end of the URL when there is none.
        int end = url.indexOf("&", key.length() + index);
        String value = end != -1 ? url.substring(key.length() + index, end) : url.substring(key.length() + index);
        try {
            return URLDecoder.decode(value, "UTF8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Acts only for SAML logins or request type 37; otherwise it returns false at once. It returns
     * true when it has taken over the URL, and false to leave it alone. Branches are tested in
     * order, so the first pattern found in the URL wins.
     */
    public static boolean handleNavigation(WebActivity activity, String url) {
        if(activity.samlIdentityProvider != null || activity.requestType == 37) {
            if(url.contains("msrv/auth/samlPostResponse")) {
                activity.runOnUiThread(new ActivityRunnable(activity, 1));
                try {
                    // Pauses the calling thread 100 ms after posting action 1 to the UI thread; an
                    // interruption simply ends the pause early.
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                }
            } else if(url.contains("/msrv/auth/samlArtifactResponse/?")) {
                // The artifact is stored even when empty; loading only stops when a non-empty
                // artifact was found, but the login request is sent either way.
                activity.samlArtifact = getQueryParameter(url, "SAMLart");

                if(activity.samlArtifact != null && !activity.samlArtifact.isEmpty()) {
                    activity.webView.stopLoading();
                }

                activity.runOnUiThread(new ActivityRunnable(activity, 2));
                activity.requestSamlLogin(false);
            } else if(url.contains("/msrv/auth/validateLogin?")) {
                String state = getQueryParameter(url, "state");
                String code = getQueryParameter(url, "code");
                String sessionState = getQueryParameter(url, "session_state");
                String error = getQueryParameter(url, "error");

                // All three of state, code and session_state must be non-empty before the worker
                // thread starts. An error parameter instead ends the screen with a toast. If
                // neither condition holds, the URL is left to load.
                if(state != null && !state.isEmpty() && code != null && !code.isEmpty()
                        && sessionState != null && !sessionState.isEmpty()) {
                    activity.webView.stopLoading();
                    activity.runOnUiThread(new ActivityRunnable(activity, 3));
                    new Thread(new TaskRunnable(activity, state, code, sessionState, 9)).start();
                } else if(error != null && !error.isEmpty()) {
                    activity.webView.stopLoading();
                    ChatHelper.showToastWithOptions(activity, R.string.saml_error, false, true);
                    activity.finish();
                } else {
                    return false;
                }
            } else if(url.contains(activity.getSuccessUrl())) {
                String loginCode = getQueryParameter(url, "logincode");
                // A success URL without a logincode parameter is not handled, so the page keeps
                // loading.
                if(loginCode == null || loginCode.isEmpty()) {
                    return false;
                }
                activity.webView.stopLoading();
                activity.runOnUiThread(new ActivityRunnable(activity, 4));
                activity.returnLoginCode(loginCode);
            } else {
                // The reset-password URL is built once from the redirect host string resource and
                // cached in the field for later calls.
                if(activity.resetPasswordUrl == null) {
                    activity.resetPasswordUrl = StringHelper.concat("https://",
                            activity.getResources().getString(StringResources.app_redirect_url),
                            "/userregister/reset_password_succes");
                }

                if(!url.contains(activity.resetPasswordUrl)) {
                    return false;
                }

                activity.webView.stopLoading();
                Intent intent = new Intent();
                // The caller receives RESULT_OK with the new-password flag set to true, instead of
                // a login code.
                intent.putExtra(activity.getResources().getString(StringResources.key_new_password), true);
                activity.setResult(RESULT_OK, intent);
                activity.finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Hands the code back to the caller under the login-code key with RESULT_OK, then closes the
     * screen.
     */
    public final void returnLoginCode(String code) {
        Intent intent = new Intent();
        intent.putExtra(getResources().getString(StringResources.key_login_code), code);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The answer of a login request sent from a worker thread: a login code closes the screen with
     * it, an empty answer (a refused or failed request) ends the login with an error, and null (no
     * SAML data was there to send) leaves the page as it is.
     */
    public final void onResult(final String loginCode) {
        runOnUiThread(() -> {
            if (loginCode == null) {
                setProgressVisible(false);
            } else if (loginCode.isEmpty()) {
                ChatHelper.showToastWithOptions(this, R.string.saml_error, false, true);
                finish();
            } else {
                returnLoginCode(loginCode);
            }
        });
    }

    /**
     * Always starts the worker thread. When the identity provider or login id is missing, action 5
     * is first posted to the UI thread, but the request still goes out.
     */
    public final void requestSamlLogin(final boolean login) {

        if(samlIdentityProvider == null || samlLoginId == null) {
            runOnUiThread(new ActivityRunnable(this, 5));
        }

        new Thread(new DispatchRunnable(this, login, 7)).start();
    }

    public final void setProgressVisible(boolean visible) {

        // Does nothing until onCreate has found the progress view.
        if(progressCircle == null) {
            return;
        }

        if(visible) {
            progressCircle.setVisibility(View.VISIBLE);
            progressCircle.setIndeterminate(true);
        } else {
            // Uses GONE rather than INVISIBLE, so the spinner also stops taking layout space.
            progressCircle.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getLayoutId() {
        return ChatHelper.getColorCompat(getResources(), ColorIds.activity_background);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_web);

        BaseBundle extrasBundle = getExtrasBundle();
        samlIdentityProvider = extrasBundle.getString(getResources().getString(StringResources.key_saml_identity_provider));
        samlLoginId = extrasBundle.getString(getResources().getString(StringResources.key_saml_login_id));
        samlLocation = extrasBundle.getString(getResources().getString(StringResources.key_saml_location));
        samlContents = extrasBundle.getString(getResources().getString(StringResources.key_saml_contents));
        samlResponse = extrasBundle.getString(getResources().getString(StringResources.key_saml_response));
        samlArtifact = extrasBundle.getString(getResources().getString(StringResources.key_saml_artifact));

        webUrl = extrasBundle.getString(getResources().getString(StringResources.key_web_url));

        // Defaults to -1 when the extra is absent.
        requestType = extrasBundle.getInt(getResources().getString(StringResources.key_request_type), -1);

        webView = findViewById(ResourceIds.web_web_view);
        WebSettings webSettings = webView.getSettings();
        if(webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
        }
        webView.setWebViewClient(new WebNavigationClient(this));
        // The video link page gets a video-capable chrome client and DOM storage. SAML logins
        // instead get a JavaScript bridge named SAML_JAVASCRIPT and DOM storage. A page matching
        // the video link takes the first branch even when a provider is set.
        if(ChatHelper.getLocalizedSetting(this, ".video_link_").equals(webUrl)) {
            webView.setWebChromeClient(new VideoChromeClient(this));
            webView.getSettings().setDomStorageEnabled(true);
        } else if(samlIdentityProvider != null) {
            webView.addJavascriptInterface(new SamlJavascriptInterface(this), "SAML_JAVASCRIPT");
            webView.getSettings().setDomStorageEnabled(true);
        }
        // The WebView starts hidden; the spinner is what shows at first.
        webView.setVisibility(View.GONE);

        progressCircle = findViewById(ResourceIds.web_progress_circle);
        progressCircle.setMaximumSize(getResources().getDimensionPixelSize(DimenIds.progress_panel_progress_size));
        progressCircle.setDrawOffColor(false);
        progressCircle.setIndeterminate(true);

        // On recreation the WebView's own saved history replaces any fresh load, so the checks
        // below are skipped.
        if(savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            return;
        }

        // A plain web URL takes precedence over every SAML field.
        if(webUrl != null) {
            webView.loadUrl(webUrl);
            return;
        }

        // At least one of samlLocation and samlContents must be non-empty to continue.
        if((samlLocation == null || samlLocation.isEmpty()) && (samlContents == null || samlContents.isEmpty())) {
            ChatHelper.showToast(this, R.string.invalid_saml_request);
            finish();
            return;
        }

        if(samlLocation == null || samlLocation.isEmpty()) {
            if(samlContents == null || samlContents.isEmpty()) {
                ChatHelper.showToastWithOptions(this, R.string.invalid_saml_request, false, true);
                finish();
                return;
            }
        }

        // Pages under that OAuth path are requested with a desktop Firefox user-agent string.
        if(samlLocation != null && samlLocation.startsWith("https://accounts.google.com/o/oauth2/")) {
            webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:59.0)"
                    + " Gecko/20100101 Firefox/59.0");
        }

        // SAML must be enabled in the app config and a non-empty identity provider must be set, or
        // the screen closes without a message.
        if(!AppConfig.getInstance().samlEnabled) {
            finish();
            return;
        }

        if(samlIdentityProvider == null) {
            finish();
            return;
        }

        if(samlIdentityProvider.isEmpty()) {
            finish();
            return;
        }

        setProgressVisible(true);

        // Clear cookies before loading
        CookieManager cookieManager = CookieManager.getInstance();
        if(!clearCookiesOnLoad) {
            if(samlLocation == null || samlLocation.isEmpty()) {
                webView.loadData(samlContents, "text/html", "UTF-8");
            } else {
                webView.loadUrl(samlLocation);
            }
        } else {
            // Cookie removal finishes asynchronously and reports to CookieCallback; this method
            // itself starts no page load on this path.
            cookieManager.removeAllCookies(new CookieCallback(this));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only non-null fields are written, under the same keys that onCreate reads from the
        // extras.
        if(samlIdentityProvider != null) {
            outState.putString(getResources().getString(StringResources.key_saml_identity_provider),
                    samlIdentityProvider);
        }

        if(samlLoginId != null) {
            outState.putString(getResources().getString(StringResources.key_saml_login_id),
                    samlLoginId);
        }

        if(samlLocation != null) {
            outState.putString(getResources().getString(StringResources.key_saml_location),
                    samlLocation);
        }

        if(samlContents != null) {
            outState.putString(getResources().getString(StringResources.key_saml_contents),
                    samlContents);
        }

        if(samlResponse != null) {
            outState.putString(getResources().getString(StringResources.key_saml_response),
                    samlResponse);
        }

        if(samlArtifact != null) {
            outState.putString(getResources().getString(StringResources.key_saml_artifact),
                    samlArtifact);
        }

        if(webUrl != null) {
            outState.putString(getResources().getString(StringResources.key_web_url),
                    webUrl);
        }

        // -1 marks an absent request type, so it is not saved.
        if(requestType != -1) {
            outState.putInt(getResources().getString(StringResources.key_request_type),
                    requestType);
        }

        if(webView != null) {
            webView.saveState(outState);
        }
    }
}
