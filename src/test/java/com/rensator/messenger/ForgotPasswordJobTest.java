package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.ui.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * J11: on the login screen the user taps "forgot password", enters the e-mail address and asks
 * for the reset link; the request is accepted, the address is confirmed and e-mail login is back.
 * In this mode only an e-mail address is sent: a plain user name is refused on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {

    @Test
    public void resetLinkRequestIsAcceptedForAnEmailAddress() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            LoginActivity login = LoginScreen.open(server);
            login.findViewById(ResourceIds.login_forgot_password_label).performClick();
            assertEquals(2, login.mode);

            login.emailEdit.setText("alice");
            login.findViewById(ResourceIds.login_login_button).performClick();
            assertEquals(login.getString(R.string.login_invalid_email_or_phone), LoginScreen.toast());
            assertTrue(login.loginButton.isEnabled());

            login.emailEdit.setText("alice@example.org");
            login.findViewById(ResourceIds.login_login_button).performClick();
            String toast = LoginScreen.toast();
            assertNotNull(toast);
            assertTrue(toast, toast.endsWith(" alice@example.org"));
            assertTrue(LoginScreen.await(() -> login.mode == 0));
            assertTrue(login.loginButton.isEnabled());
        }
    }
}
