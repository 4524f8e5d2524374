package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import standin.Store;

/**
 * J13/J69: a login with an expired password offers the page that sets a new one; WebActivity loads the
 * URL the app builds from the server's code, and when the page reports success the login screen asks
 * for the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordWebPageJobTest {

    @Test
    public void expiredPasswordIsSetOnWebPage() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            synchronized (server.store) {
                alice.expiredPasswordCode = "reset-code-1";
            }
            LoginActivity login = LoginScreen.open(server);
            AuthScreens.logIn(login, "alice@example.org", "alice-secret");
            assertTrue(LoginScreen.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            WebActivity web = AuthScreens.next(login, WebActivity.class);
            String host = login.getString(R.string.app_redirect_url);
            assertEquals("https://" + host + "/userregister/reset_expired_password/reset-code-1",
                    shadowOf(web.webView).getLastLoadedUrl());

            WebViewClient client = shadowOf(web.webView).getWebViewClient();
            assertNull(client.shouldInterceptRequest(web.webView, request("https://" + host + "/userregister/form")));
            client.shouldInterceptRequest(web.webView, request("https://" + host + "/userregister/reset_password_succes"));
            assertTrue(web.isFinishing());
            AuthScreens.returnResult(login, web);
            assertTrue(BackgroundJobs.await(() -> login.passwordEdit.getText().length() == 0));
        }
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
