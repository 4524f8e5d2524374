/*
 * Exposes two methods to JavaScript running in a web view, both of which cast the stored callback
 * to WebActivity, so it must be one. interceptUsername stores a non-empty username, passed through
 * ChatHelper.encryptGeneral, under .saml_user_last_used in the activity's preferences. process
 * pulls the SAMLResponse value out of the page HTML, hands it to the activity once, and then
 * starts the SAML login.
 */
package com.rensator.messenger.util;

import app.chat.util.WebViewCallback;

import android.webkit.JavascriptInterface;

import com.rensator.messenger.WebActivity;

import app.chat.util2.ChatHelper;

import app.ui.ActivityRunnable;

public class SamlJavascriptInterface {

    private static final String TAG = "SamlJavascriptInterface";

    private WebViewCallback callback;

    public SamlJavascriptInterface(WebViewCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void interceptUsername(String username) {
        if(username == null) {
            return;
        }
        if(username.isEmpty()) {
            return;
        }

        WebActivity webActivity = (WebActivity) callback;
        webActivity.preferences.putString(".saml_user_last_used", ChatHelper.encryptGeneral(username));
    }

    @JavascriptInterface
    public void process(String html) {
        if(html == null) {
            return;
        }
        if(html.isEmpty()) {
            return;
        }

        String searchValue = "name=\"SAMLResponse\" value=\"";
        int tokenStart = html.indexOf(searchValue);
        if(tokenStart == -1) {
            // AuthnResponse could be placed with an hidden type field, so check for this format too

            searchValue = "name=\"SAMLResponse\" type=\"hidden\" value=\"";
            tokenStart = html.indexOf(searchValue);
            if(tokenStart == -1) {
                return;
            }
        }

        // The token runs from just past whichever prefix matched to the next double quote, so
        // value="abc" yields abc. If the closing quote is missing, the call returns without doing
        // anything.
        int tokenEnd = html.indexOf("\"", tokenStart + searchValue.length());
        if(tokenEnd == -1) {
            return;
        }

        String samlResponse = html.substring(tokenStart + searchValue.length(), tokenEnd);

        WebActivity webActivity = (WebActivity) callback;
        // Only the first response found is kept. Later calls return here while samlResponse stays
        // non-null, so the login request is not repeated.
        if(webActivity.samlResponse != null) {
            // Already handled saml response
            return;
        }
        webActivity.samlResponse = samlResponse;
        webActivity.runOnUiThread(new ActivityRunnable(webActivity, 0));
        webActivity.requestSamlLogin(true);
    }
}
