package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.chat.util2.ChatHelper;
import app.ui.ResourceIds;
import app.ui.StringResources;

import com.rensator.messenger.util.SamlJavascriptInterface;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J9: in a deployment with SAML login the user picks the alternative sign-in, types the company's
 * domain and opens it; the domain is kept for next time, the server starts the SAML login for the
 * app's secret and the app opens its login page in the app's web screen. The screen ends with the
 * login code on the provider's answer (the SAML response its page posts, the artifact or OpenID
 * Connect code it sends back, the server's success page), and the login goes on to the main screen.
 * J4: a link ending in saml/login/<domain> opens the app, whose login screen opens in SAML mode with
 * that domain and starts the same login at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SamlDomainLoginJobTest {

    @Test
    public void typedOrLinkedDomainLogsIn() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            server.addIdentityProvider("acme", "Acme", false);
            LoginActivity login = LoginScreen.open(server);
            login.findViewById(ResourceIds.login_alternative_sign_in).performClick();
            assertEquals(1, login.mode);
            login.samlEdit.setText("acme");
            login.findViewById(ResourceIds.login_saml_open_button).performClick();
            ActivityController<? extends Activity> waiting = AppHost.open(idpLogin(login, "acme"), 1);
            IdpActivity idp = (IdpActivity) waiting.get();
            assertEquals("acme", ChatHelper.decryptGeneral(login.preferences.getString(".saml_domain_last_used", "")));
            // The domain's login page opens in the app's web screen.
            Intent web = AppHost.nextStarted(idp, 10000);
            assertNotNull(web);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            String loginId = idp.samlLoginId;
            synchronized (server.store) {
                Store.SamlLogin started = server.store.samlLogins.get(loginId);
                assertEquals("acme", started.idpId);
                assertEquals(idp.samlSecret, started.secret);
            }
            assertEquals(loginId, web.getStringExtra(login.getString(StringResources.key_saml_login_id)));
            String location = web.getStringExtra(login.getString(StringResources.key_saml_location));
            assertTrue(location.contains(loginId));

            String code = server.idpLogin(loginId, alice);
            assertEquals(code, loginCode(web, server.baseUrl() + "auth/samlArtifactResponse/?SAMLart=" + assertion(server, loginId)));
            code = server.idpLogin(loginId, alice);
            assertEquals(code, loginCode(web, server.baseUrl() + "auth/validateLogin?state=" + loginId
                    + "&code=" + assertion(server, loginId) + "&session_state=s1"));
            assertEquals("c1", loginCode(web, server.baseUrl() + "android/success/?logincode=c1"));
            assertNull(loginCode(web, server.baseUrl() + "auth/validateLogin?error=access_denied"));
            assertEquals(login.getString(com.rensator.android.library.R.string.saml_error), LoginScreen.toast());

            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"
                    + login.getString(StringResources.app_redirect_url) + "/saml/login/globex")).addCategory(Intent.CATEGORY_BROWSABLE);
            List<ResolveInfo> takers = login.getPackageManager().queryIntentActivities(link, 0);
            assertEquals(1, takers.size());
            link.setClassName(login, takers.get(0).activityInfo.name);
            Activity linked = AppHost.open(link, 2).get();
            assertEquals(1, ((LoginActivity) linked).mode);
            assertEquals("globex", ((LoginActivity) linked).samlEdit.getStringText());
            idpLogin((LoginActivity) linked, "globex");

            // The provider's page posts its SAML response: the screen reads it from the page and logs in.
            server.idpLogin(loginId, alice);
            WebActivity page = (WebActivity) AppHost.open(web, 1).get();
            assertTrue(BackgroundJobs.await(() -> location.equals(shadowOf(page.webView).getLastLoadedUrl())));
            shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, location);
            SamlJavascriptInterface bridge = (SamlJavascriptInterface) shadowOf(page.webView).getJavascriptInterface("SAML_JAVASCRIPT");
            new Thread(() -> bridge.process("<form method=\"post\" action=\"" + server.baseUrl() + "auth/samlPostResponse\">"
                    + "<input name=\"SAMLResponse\" type=\"hidden\" value=\"" + assertion(server, loginId) + "\"/></form>"), "JavaBridge").start();
            assertTrue(AuthScreens.pageRequest(page, server.baseUrl() + "auth/samlPostResponse"));
            assertTrue(LoginScreen.await(page::isFinishing));
            AuthScreens.returnResult(idp, page);
            assertTrue(idp.isFinishing());
            AuthScreens.returnResult(login, idp);
            AuthScreens.next(login, MainActivity.class);
        }
    }

    /** The identity provider login that login started, for domain. */
    private static Intent idpLogin(LoginActivity login, String domain) throws InterruptedException {
        Intent next = AppHost.nextStarted(login, 10000);
        assertNotNull("the identity provider login starts", next);
        assertEquals(IdpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(domain, next.getStringExtra(login.getString(StringResources.key_saml_identity_provider)));
        return next;
    }

    /** What the provider gave the web screen for the user it logged in. */
    private static String assertion(StandInServer server, String loginId) {
        synchronized (server.store) {
            return server.store.samlLogins.get(loginId).assertion;
        }
    }

    /** Opens the web screen of web and lets its page go to url: the login code the screen ends with, or null. */
    private static String loginCode(Intent web, String url) throws Exception {
        WebActivity screen = (WebActivity) AppHost.open(web, 1).get();
        assertTrue(AuthScreens.pageRequest(screen, url));
        assertTrue(LoginScreen.await(screen::isFinishing));
        Intent result = shadowOf(screen).getResultIntent();
        return result == null ? null : result.getStringExtra(screen.getString(StringResources.key_login_code));
    }
}
