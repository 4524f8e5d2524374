package com.rensator.messenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.ui.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J60: on Edit profile the user asks for a password reset; the request goes out for the account's
 * e-mail address, the server holds it, and the screen confirms the address.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePasswordResetJobTest {

    @Test
    public void resetIsRequestedForTheAccountAddress() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = LoggedInApp.login(server);
            EditProfileActivity screen = LoggedInApp.open(EditProfileActivity.class);
            screen.findViewById(ResourceIds.edit_profile_account_forgot_button).performClick();

            String toast = LoginScreen.toast();
            assertNotNull(toast);
            assertTrue(toast, toast.endsWith(" alice@example.org"));
            synchronized (server.store) {
                assertNotNull("the server holds the reset request", alice.passwordResetRequested);
            }
        }
    }
}
