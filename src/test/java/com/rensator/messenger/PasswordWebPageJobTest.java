package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.net.HttpURLConnection;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import standin.Store;

/**
 * J13/J69: a login with an expired password offers the page that sets a new one; WebActivity loads the
 * URL the app builds from the server's code, the user sets the password on the server's page, and when
 * the page reports success the login screen asks for the new password, which logs the user in.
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
            String page = shadowOf(web.webView).getLastLoadedUrl();
            assertEquals("https://" + host + "/userregister/reset_expired_password/reset-code-1", page);
            assertEquals(200, AuthScreens.browse(server, page, null).getResponseCode());
            HttpURLConnection set = AuthScreens.browse(server, page, "password=alice-new-secret");
            assertEquals(303, set.getResponseCode());

            assertFalse(AuthScreens.pageRequest(web, "https://" + host + "/userregister/form"));
            assertFalse(web.isFinishing());
            assertTrue(AuthScreens.pageRequest(web, URI.create(page).resolve(set.getHeaderField("Location")).toString()));
            assertTrue(web.isFinishing());
            AuthScreens.returnResult(login, web);
            assertTrue(BackgroundJobs.await(() -> login.passwordEdit.getText().length() == 0));
            synchronized (server.store) {
                assertNull(alice.expiredPasswordCode);
            }
            AuthScreens.logIn(login, "alice@example.org", "alice-new-secret");
            AuthScreens.next(login, MainActivity.class);
        }
    }
}
