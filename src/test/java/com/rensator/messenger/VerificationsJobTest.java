package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;

import app.chat.settings.EditProfilePagerAdapter;
import app.ui.ResourceIds;
import app.ui2.IdentityProviderView;

import com.rensator.android.library.AccountManager;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import standin.Store;

/**
 * J58: Edit profile lists the identity providers the server says verified the user; the user taps
 * one, confirms, and the server no longer holds that verification; "add verification" offers the
 * server's verification services. However many syncs redraw the profile, each verification is
 * listed once.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationsJobTest {

    @Test
    public void verificationListedAndRemoved() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            server.addIdentityProvider("bankid", "BankID", false);
            Store.User alice = LoggedInApp.login(server);
            synchronized (server.store) {
                alice.verifications.put("bankid", new Date());
            }
            EditProfileActivity screen = LoggedInApp.open(EditProfileActivity.class);
            ListView list = screen.findViewById(ResourceIds.edit_profile_user_verifications_list);
            assertTrue(LoggedInApp.await(() -> list.getCount() == 1));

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
            assertTrue(LoggedInApp.await(() -> profile.progressDialog != null && profile.progressDialog.panel.getChildCount() == 1));
            ViewGroup offered = (ViewGroup) profile.progressDialog.panel.getChildAt(0);
            assertEquals("BankID", ((IdentityProviderView) offered.getChildAt(0)).getIdentityProvider().getTitle());

            // Picking it opens the provider's page for a verification; a page left without an answer adds nothing.
            offered.getChildAt(0).performClick();
            IdpActivity idp = AuthScreens.next(screen, IdpActivity.class);
            WebActivity page = AuthScreens.next(idp, WebActivity.class);
            page.onBackPressed();
            AuthScreens.returnResult(idp, page);
            AuthScreens.returnResult(screen, idp);
            synchronized (server.store) {
                assertTrue(alice.verifications.isEmpty());
            }

            // The provider's page verifies her this time: back on the profile, the list shows it once.
            screen.findViewById(ResourceIds.edit_profile_add_user_verification).performClick();
            assertTrue(LoggedInApp.await(() -> profile.progressDialog.popupWindow.isShowing()));
            ((ViewGroup) profile.progressDialog.panel.getChildAt(0)).getChildAt(0).performClick();
            idp = AuthScreens.next(screen, IdpActivity.class);
            page = AuthScreens.next(idp, WebActivity.class);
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
        }
    }
}
