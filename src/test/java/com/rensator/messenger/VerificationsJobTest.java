package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.chat.settings.EditProfilePagerAdapter;
import app.ui.ResourceIds;
import app.ui2.IdentityProviderView;

import com.rensator.android.library.AccountManager;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J58: Edit profile lists the identity providers the server says verified the user; the user taps
 * one, confirms, and the server no longer holds that verification; "add verification" offers the
 * server's verification services. However many syncs redraw the profile, each verification is
 * listed once. A provider's page verifies her, in the app's web screen or, for a provider that asks
 * for it, in the browser; once the app has read her anew, the not-verified banner is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationsJobTest {

    @Test
    public void verificationListedAndRemoved() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            server.addIdentityProvider("bankid", "BankID", false);
            server.addIdentityProvider("acme-id", "Acme ID", true);
            synchronized (server.store) {
                server.store.subscriptionOf("acme").features.putAll(Map.of("verifyAccount", true, "useVerificationServices", true));
                server.store.companyOf("acme").settings.put("showVerificationWarning", true);
            }
            Store.User alice = LoggedInApp.login(server);
            synchronized (server.store) {
                alice.verifications.put("bankid", new Date());
            }
            EditProfileActivity screen = LoggedInApp.open(EditProfileActivity.class);
            ListView list = screen.findViewById(ResourceIds.edit_profile_user_verifications_list);
            assertTrue(LoggedInApp.await(() -> list.getCount() == 1));
            // She logged in unverified, and her company warns of that.
            assertEquals(View.VISIBLE, screen.pagerAdapter.notVerifiedLayout.getVisibility());

            // Each sync redraws the profile and loads the verifications again; the list still shows each once.
            AccountManager accounts = AccountManager.getInstance(screen);
            for (int sync = 0; sync < 3; sync++) {
                assertTrue(LoggedInApp.await(() -> !accounts.connected));
                assertTrue(accounts.startSync(true));
            }
            assertFalse("a verification is listed more than once", LoggedInApp.await(() -> list.getCount() > 1));

            IdentityProviderView row = (IdentityProviderView) list.getAdapter().getView(0, null, list);
            assertEquals("BankID", row.getIdentityProvider().getTitle());
            row.performClick();
            AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(question.isShowing());
            question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            assertTrue(LoggedInApp.await(() -> {
                synchronized (server.store) {
                    return alice.verifications.isEmpty();
                }
            }));

            // "Add verification" offers the server's verification services to pick from.
            screen.findViewById(ResourceIds.edit_profile_add_user_verification).performClick();
            EditProfilePagerAdapter profile = screen.pagerAdapter;
            assertTrue(LoggedInApp.await(() -> profile.progressDialog != null && profile.progressDialog.panel.getChildCount() == 2));

            // The browser's provider: the browser opens on the server's redirect to the provider's page.
            offered(profile, "Acme ID").performClick();
            IdpActivity idp = AuthScreens.next(screen, IdpActivity.class);
            Intent browser = AppHost.nextStarted(idp, 30000);
            // A permission request the screen made on the way is the system's.
            while (browser != null && !Intent.ACTION_VIEW.equals(browser.getAction())) browser = AppHost.nextStarted(idp, 30000);
            assertNotNull("the browser opens", browser);
            assertTrue(browser.getDataString(), browser.getDataString().startsWith(server.serverUrl() + "saml/redirect/" + idp.samlLoginId + "/"));
            HttpURLConnection redirect = AuthScreens.browse(server, browser.getDataString(), null);
            assertEquals("https://acme-id.idp.invalid/saml/login?RelayState=" + idp.samlLoginId, redirect.getHeaderField("Location"));

            // The app's web screen shows BankID's page for a verification; a page left without an answer adds nothing.
            screen.findViewById(ResourceIds.edit_profile_add_user_verification).performClick();
            assertTrue(LoggedInApp.await(() -> profile.progressDialog.popupWindow.isShowing()));
            offered(profile, "BankID").performClick();
            idp = AuthScreens.next(screen, IdpActivity.class);
            WebActivity page = AuthScreens.providerPage(idp, "bankid");
            page.onBackPressed();
            AuthScreens.returnResult(idp, page);
            AuthScreens.returnResult(screen, idp);
            synchronized (server.store) {
                assertTrue(alice.verifications.isEmpty());
            }

            // The provider's page verifies her this time: back on the profile, the list shows it once.
            screen.findViewById(ResourceIds.edit_profile_add_user_verification).performClick();
            assertTrue(LoggedInApp.await(() -> profile.progressDialog.popupWindow.isShowing()));
            offered(profile, "BankID").performClick();
            idp = AuthScreens.next(screen, IdpActivity.class);
            page = AuthScreens.providerPage(idp, "bankid");
            String code = server.idpLogin(idp.samlLoginId, alice);
            assertTrue(AuthScreens.pageRequest(page, server.baseUrl() + "android/success/?logincode=" + code));
            AuthScreens.returnResult(idp, page);
            AuthScreens.returnResult(screen, idp);
            synchronized (server.store) {
                assertEquals(1, alice.verifications.size());
                assertTrue(alice.verifications.containsKey("bankid"));
            }
            assertTrue(LoggedInApp.await(() -> list.getCount() == 1));
            assertEquals("BankID", ((IdentityProviderView) list.getAdapter().getView(0, null, list)).getIdentityProvider().getTitle());

            // Once the app has read her anew, Edit profile opened again shows no not-verified banner.
            assertTrue(LoggedInApp.await(() -> !accounts.connected));
            assertTrue(accounts.startSync(true));
            assertTrue(LoggedInApp.await(() -> !accounts.connected));
            screen.finish();
            EditProfileActivity again = LoggedInApp.open(EditProfileActivity.class);
            assertEquals(View.GONE, again.pagerAdapter.notVerifiedLayout.getVisibility());
        }
    }

    /** The provider titled title in the profile's picker. */
    private static View offered(EditProfilePagerAdapter profile, String title) {
        for (int row = 0; row < profile.progressDialog.panel.getChildCount(); row++) {
            IdentityProviderView item = (IdentityProviderView) ((ViewGroup) profile.progressDialog.panel.getChildAt(row)).getChildAt(0);
            if (title.equals(item.getIdentityProvider().getTitle())) return item;
        }
        throw new AssertionError(title + " is not offered");
    }
}
