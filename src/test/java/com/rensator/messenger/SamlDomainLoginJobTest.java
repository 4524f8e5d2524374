package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.chat.util2.ChatHelper;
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
 * J9: in a deployment with SAML login the user picks the alternative sign-in, types the company's
 * domain and opens it; the domain is kept for next time, the server starts the SAML login for the
 * app's secret and the app opens its login page in the app's web screen. J4: a link ending in
 * saml/login/<domain> opens the login screen in SAML mode with that domain and starts the same
 * login at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SamlDomainLoginJobTest {

    @Test
    public void typedOrLinkedDomainStartsItsLogin() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            AppConfig.getInstance().samlEnabled = true;
            AppConfig.getInstance().idpLoginEnabled = true;
            server.addIdentityProvider("acme", "Acme", false);
            LoginActivity login = LoginScreen.open(server);
            login.findViewById(ResourceIds.login_alternative_sign_in).performClick();
            assertEquals(1, login.mode);
            login.samlEdit.setText("acme");
            login.findViewById(ResourceIds.login_saml_open_button).performClick();
            IdpActivity idp = (IdpActivity) AppHost.open(idpLogin(login, "acme"), 1).get();
            assertEquals("acme", ChatHelper.decryptGeneral(login.preferences.getString(".saml_domain_last_used", "")));
            // The domain's login page opens in the app's web screen.
            Intent web = AppHost.nextStarted(idp, 10000);
            assertNotNull(web);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            synchronized (server.store) {
                Store.SamlLogin started = server.store.samlLogins.get(idp.samlLoginId);
                assertEquals("acme", started.idpId);
                assertEquals(idp.samlSecret, started.secret);
            }
            assertEquals(idp.samlLoginId, web.getStringExtra(login.getString(StringResources.key_saml_login_id)));
            assertTrue(web.getStringExtra(login.getString(StringResources.key_saml_location)).contains(idp.samlLoginId));

            Intent link = new Intent(login, LoginActivity.class)
                    .putExtra(login.getString(StringResources.key_redirect_url_suffix), "saml/login/globex");
            LoginActivity linked = (LoginActivity) AppHost.open(link, 1).get();
            assertEquals(1, linked.mode);
            assertEquals("globex", linked.samlEdit.getStringText());
            idpLogin(linked, "globex");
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
}
