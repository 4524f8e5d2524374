package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.ui.ResourceIds;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import start.AppHost;

/** Steps the account jobs' tests share: the screen a screen opens, and a result handed back to its caller. */
final class AuthScreens {

    private AuthScreens() {
    }

    /** The screen from starts next, which must be of type screen, opened through its lifecycle. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent next = AppHost.nextStarted(from, 30000);
        // A permission request (no component) the screen made on the way is the system's.
        while (next != null && next.getComponent() == null) next = AppHost.nextStarted(from, 30000);
        assertNotNull(from + " opens " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return screen.cast(AppHost.open(next, 1).get());
    }

    /** The web screen idp opens next, once it shows the page of the provider idpId that the server gave for this login; it stays open. */
    static WebActivity providerPage(IdpActivity idp, String idpId) throws Exception {
        WebActivity page = next(idp, WebActivity.class);
        String address = "https://" + idpId + ".idp.invalid/saml/login?RelayState=" + idp.samlLoginId;
        assertTrue("the web screen shows " + address, BackgroundJobs.await(() -> address.equals(shadowOf(page.webView).getLastLoadedUrl())));
        assertFalse("the web screen stays open", page.isFinishing());
        return page;
    }

    /** Whether from starts a screen of type screen within millis (other intents, such as permission requests, aside). */
    static boolean opens(Activity from, Class<? extends Activity> screen, long millis) throws InterruptedException {
        for (Intent next; (next = AppHost.nextStarted(from, millis)) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) return true;
        }
        return false;
    }

    /** Hands the result screen finished with back to caller, as Android does for startActivityForResult. */
    static void returnResult(Activity caller, Activity screen) {
        ShadowActivity result = shadowOf(screen);
        shadowOf(caller).receiveResult(screen.getIntent(), result.getResultCode(), result.getResultIntent());
    }

    /** Types e-mail and password on the login screen and taps login. */
    static void logIn(LoginActivity login, String email, String password) {
        login.emailEdit.setText(email);
        login.passwordEdit.setText(password);
        login.findViewById(ResourceIds.login_login_button).performClick();
    }

    /**
     * The web screen's page asks for url: Android offers the request to the page client on a thread of
     * its own. Whether the screen took the request over (answered it with its empty page).
     */
    static boolean pageRequest(WebActivity web, String url) throws Exception {
        FutureTask<WebResourceResponse> request = new FutureTask<>(() -> shadowOf(web.webView).getWebViewClient()
                .shouldInterceptRequest(web.webView, new PageRequest(Uri.parse(url))));
        new Thread(request, "Chrome_IOThread").start();
        LoginScreen.await(request::isDone);
        return request.get() != null;
    }

    /** The browser asks for url, its host resolved to the stand-in server; with form, it posts it. Redirects are not followed. */
    static HttpURLConnection browse(StandInServer server, String url, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.serverUrl()
                + url.replaceFirst("^[a-z]+://[^/]+/", "")).openConnection();
        http.setInstanceFollowRedirects(false);
        if (form != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        http.getResponseCode();
        return http;
    }

    private static final class PageRequest implements WebResourceRequest {
        private final Uri url;

        PageRequest(Uri url) {
            this.url = url;
        }

        public Uri getUrl() {
            return url;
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
    }
}
