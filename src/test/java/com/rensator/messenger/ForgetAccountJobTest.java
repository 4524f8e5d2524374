package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.ui.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J14/J61: from Edit profile the user asks to forget the account. The login screen opens with a
 * warning about the account and asks for the password again (no e-mail field): a wrong one is
 * refused, the right one gets the server's loginId for forgetting the account, and the app does
 * not log in anew.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetAccountJobTest {

    @Test
    public void passwordIsAskedAgainBeforeForgetting() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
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
            assertTrue(LoginScreen.await(() -> confirm.loginButton.isEnabled()));
            assertFalse("no new login", AuthScreens.opens(confirm, MainActivity.class, 1000));
        }
    }
}
