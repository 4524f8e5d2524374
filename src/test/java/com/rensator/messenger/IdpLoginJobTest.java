package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.ui.ResourceIds;
import app.ui.StringResources;

import java.net.HttpURLConnection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J10: the login screen offers the server's identity providers; the user taps one that logs in
 * through the browser, and the app opens the server's redirect to the provider's login page there.
 * When the provider sends the browser back to the app with its login code, Android hands the link to
 * the waiting screen, which redeems it with the secret of this login; the app goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IdpLoginJobTest {

    @Test
    public void providerTileLogsInThroughTheBrowser() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            server.addIdentityProvider("acme-id", "Acme ID", true);
            LoginActivity login = LoginScreen.open(server);
            login.findViewById(ResourceIds.login_alternative_sign_in).performClick();
            assertTrue(LoginScreen.await(() -> login.providerAdapter.getCount() == 1));
            login.providerAdapter.getView(0, null, login.samlGrid).performClick();

            Intent started = AppHost.nextStarted(login, 15000);
            assertEquals(IdpActivity.class.getName(), started.getComponent().getClassName());
            ActivityController<? extends Activity> waiting = AppHost.open(started, 1);
            IdpActivity idp = (IdpActivity) waiting.get();
            Intent browser = AppHost.nextStarted(idp, 10000);
            assertNotNull("the provider's page opens in the browser", browser);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            Store.SamlLogin loginStarted;
            synchronized (server.store) {
                loginStarted = server.store.samlLogins.values().iterator().next();
            }
            assertEquals("acme-id", loginStarted.idpId);
            assertTrue(browser.getDataString(),
                    browser.getDataString().startsWith(server.serverUrl() + "saml/redirect/" + loginStarted.loginId + "/"));
            HttpURLConnection redirect = AuthScreens.browse(server, browser.getDataString(), null);
            assertEquals(302, redirect.getResponseCode());
            assertEquals("https://acme-id.idp.invalid/saml/login?RelayState=" + loginStarted.loginId,
                    redirect.getHeaderField("Location"));

            String code = server.idpLogin(loginStarted.loginId, alice);
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"
                    + login.getString(StringResources.app_redirect_url) + "/msrv/android/success/?logincode=" + code))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            // Android hands the link to the one screen that takes it: the waiting one, on top of its task.
            List<ResolveInfo> takers = login.getPackageManager().queryIntentActivities(link, 0);
            assertEquals(1, takers.size());
            assertEquals(IdpActivity.class.getName(), takers.get(0).activityInfo.name);
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, takers.get(0).activityInfo.launchMode);
            waiting.newIntent(link);
            assertTrue(idp.isFinishing());
            AuthScreens.returnResult(login, idp);

            Intent next = AppHost.nextStarted(login, 15000);
            assertNotNull("the login goes on", next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
