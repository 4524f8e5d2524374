package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import app.ui.ResourceIds;
import app.ui.StringResources;

import config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J10: the login screen offers the server's identity providers; the user taps one that logs in
 * through the browser, and the app opens the server's redirect to the provider's login page there.
 * When the provider sends the browser back to the app with its login code, the app redeems it with
 * the secret of this login and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IdpLoginJobTest {

    @Test
    public void providerTileLogsInThroughTheBrowser() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            AppConfig.getInstance().samlEnabled = true;
            AppConfig.getInstance().idpLoginEnabled = true;
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            server.addIdentityProvider("acme-id", "Acme ID", true);
            LoginActivity login = LoginScreen.open(server);
            login.findViewById(ResourceIds.login_alternative_sign_in).performClick();
            assertTrue(LoginScreen.await(() -> login.providerAdapter.getCount() == 1));
            login.providerAdapter.getView(0, null, login.samlGrid).performClick();

            IdpActivity idp = AuthScreens.next(login, IdpActivity.class);
            Intent browser = AppHost.nextStarted(idp, 10000);
            assertNotNull("the provider's page opens in the browser", browser);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            Store.SamlLogin started;
            synchronized (server.store) {
                started = server.store.samlLogins.values().iterator().next();
            }
            assertEquals("acme-id", started.idpId);
            assertTrue(browser.getDataString(),
                    browser.getDataString().startsWith(server.serverUrl() + "saml/redirect/" + started.loginId + "/"));

            String code = server.idpLogin(started.loginId, alice);
            idp.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://"
                    + login.getString(StringResources.app_redirect_url) + "/msrv/android/success/?logincode=" + code)));
            assertTrue(idp.isFinishing());
            AuthScreens.returnResult(login, idp);

            Intent next = AppHost.nextStarted(login, 15000);
            assertNotNull("the login goes on", next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
