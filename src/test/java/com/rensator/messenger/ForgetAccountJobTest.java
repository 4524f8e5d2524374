package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.emoji.PreferenceStore;
import app.ui.ResourceIds;

import java.net.HttpURLConnection;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J14/J61: from Edit profile the user asks to forget the account. The login screen opens with a
 * warning about the account and asks for the password again (no e-mail field): a wrong one is
 * refused, the right one gets the server's loginId for forgetting the account, and the app does
 * not log in anew. The warning comes back in a dialog whose button opens the server's page for that
 * loginId, where the account is forgotten; once the page reports success the screen clears the
 * password. Reopened, the app drops the login the server no longer knows, and the old password is
 * refused, as is a login of the same person at an identity provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetAccountJobTest {

    @Test
    public void passwordIsAskedAgainBeforeForgetting() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            server.addIdentityProvider("acme-id", "Acme ID", true);
            LoginActivity login = LoginScreen.open(server);
            AuthScreens.logIn(login, "alice@example.org", "alice-secret");
            AuthScreens.next(login, MainActivity.class);
            EditProfileActivity profile = LoggedInApp.open(EditProfileActivity.class);
            profile.findViewById(ResourceIds.edit_profile_account_delete_button).performClick();

            LoginActivity confirm = AuthScreens.next(profile, LoginActivity.class);
            assertEquals(35, confirm.requestType);
            assertEquals(View.VISIBLE, confirm.warningLayout.getVisibility());
            assertEquals(View.GONE, confirm.emailLayout.getVisibility());

            confirm.passwordEdit.setText("wrong-secret");
            confirm.loginButton.performClick();
            assertEquals(confirm.getString(R.string.login_verification_failed), LoginScreen.toast());
            assertTrue(LoginScreen.await(() -> confirm.loginButton.isEnabled()));

            confirm.passwordEdit.setText("alice-secret");
            confirm.loginButton.performClick();
            assertTrue(LoginScreen.await(() -> {
                synchronized (server.store) {
                    return alice.forgetAccountLogin != null;
                }
            }));
            String loginId;
            synchronized (server.store) {
                loginId = alice.forgetAccountLogin;
            }
            assertTrue(LoginScreen.await(() -> confirm.loginButton.isEnabled()));
            assertTrue(BackgroundJobs.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            assertEquals(confirm.warningText.getText().toString(),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            WebActivity web = AuthScreens.next(confirm, WebActivity.class);
            assertEquals(37, web.requestType);
            String page = shadowOf(web.webView).getLastLoadedUrl();
            assertEquals("https://" + confirm.getString(R.string.app_redirect_url) + "/userregister/reset_password/" + loginId, page);
            HttpURLConnection forget = AuthScreens.browse(server, page, "");
            assertEquals(303, forget.getResponseCode());
            assertTrue(AuthScreens.pageRequest(web, URI.create(page).resolve(forget.getHeaderField("Location")).toString()));
            assertTrue(web.isFinishing());
            AuthScreens.returnResult(confirm, web);
            assertTrue(BackgroundJobs.await(() -> confirm.passwordEdit.getText().length() == 0));
            synchronized (server.store) {
                assertNull("the server forgot the account", server.store.userByEmail("alice@example.org"));
            }
            assertFalse("no new login", AuthScreens.opens(confirm, MainActivity.class, 1000));

            Activity reopened = AppHost.open(Intent.makeMainActivity(new ComponentName(confirm, RootActivity.class)), 2).get();
            assertTrue("the app, reopened, drops the login the server no longer knows", reopened instanceof LoginActivity);
            assertFalse(PreferenceStore.getInstance(reopened).hasCredentials());
            assertTrue(LoginScreen.await(() -> ((LoginActivity) reopened).versionSupportChecked));
            AuthScreens.logIn((LoginActivity) reopened, "alice@example.org", "alice-secret");
            assertEquals(reopened.getString(R.string.login_verification_failed), LoginScreen.toast());

            // Nor does the identity provider's login of the same person log in the forgotten account.
            reopened.findViewById(ResourceIds.login_alternative_sign_in).performClick();
            assertTrue(LoginScreen.await(() -> ((LoginActivity) reopened).providerAdapter.getCount() == 1));
            ((LoginActivity) reopened).providerAdapter.getView(0, null, ((LoginActivity) reopened).samlGrid).performClick();
            ActivityController<? extends Activity> idp = AppHost.open(AppHost.nextStarted(reopened, 30000), 1);
            AppHost.nextStarted(idp.get(), 30000);
            String samlLogin;
            synchronized (server.store) {
                samlLogin = server.store.samlLogins.keySet().iterator().next();
            }
            idp.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + reopened.getString(R.string.app_redirect_url)
                    + "/msrv/android/success/?logincode=" + server.idpLogin(samlLogin, alice))));
            AuthScreens.returnResult(reopened, idp.get());
            assertEquals(reopened.getString(R.string.login_verification_failed), LoginScreen.toast());
        }
    }
}
