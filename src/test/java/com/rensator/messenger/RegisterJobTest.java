/*
 * Tests registration from the login screen. The test tapping "don't have an account" opens the
 * register screen, chooses a business account and tries Alice's address, which the server already
 * holds. An alert must show the registration-failed text with the code "(-32102)", the screen's
 * worker must end and the screen must stay open. A new address then registers: the screen
 * finishes, and the server holds Carol with a company name taken from her address. The result is
 * handed back to the login screen, which must show Carol's address in its e-mail field.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.ui.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import start.AppHost;

/**
 * J12: from the login screen the user opens registration, picks a business account, enters an
 * e-mail address and registers; the server then holds the user (a business account), and the login screen gets the
 * address back in its e-mail field. An address the server already holds is refused (-32102) and
 * the screen stays for another one.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    @Test
    public void refusesKnownAddressThenRegistersNewOne() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            // A user with this address exists beforehand so that the first attempt is refused.
            server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            LoginActivity login = LoginScreen.open(server);
            login.findViewById(ResourceIds.login_dont_have_account).performClick();
            Intent next = AppHost.nextStarted(login, 5000);
            assertNotNull(next);
            RegisterActivity register = (RegisterActivity) AppHost.open(next, 1).get();

            register.findViewById(ResourceIds.register_activity_business_button).performClick();
            register.emailInput.setText("alice@example.org");
            register.findViewById(ResourceIds.register_activity_register_button).performClick();
            assertTrue(LoginScreen.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            // The error code is appended in parentheses after the localized failure text,
            // separated by one space.
            assertEquals(register.getString(R.string.registration_failed) + " (-32102)",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Waiting for the thread field to clear ensures the first request is over before the
            // second address is entered.
            assertTrue(LoginScreen.await(() -> register.thread == null));
            assertFalse(register.isFinishing());

            register.emailInput.setText("carol@example.org");
            register.findViewById(ResourceIds.register_activity_register_button).performClick();
            assertTrue("the screen closes", LoginScreen.await(register::isFinishing));
            assertNotNull("the server holds the new user", server.store.userByEmail("carol@example.org"));
            // A business account gets the domain part of the e-mail, "example.org", as its company
            // name.
            assertEquals("a business account, in a company of its own", "example.org",
                    server.store.userByEmail("carol@example.org").companyName);

            ShadowActivity registerShadow = shadowOf(register);
            assertEquals(Activity.RESULT_OK, registerShadow.getResultCode());
            // The register screen's result is passed to the login screen by hand, with the same
            // intent that started registration.
            shadowOf(login).receiveResult(next, registerShadow.getResultCode(), registerShadow.getResultIntent());
            assertEquals("carol@example.org", login.emailEdit.getStringText());
        }
    }
}
