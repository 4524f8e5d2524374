package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.ui.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J8b: the user set up a TOTP second factor before. After the right password the server answers
 * -32177; the app asks only for the code (no secret shown). A stale code is refused; after
 * logging in again, the current code of the user's authenticator app logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorLoginJobTest {

    @Test
    public void codeOfTheAuthenticatorLogsIn() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            String secret = server.twoFactor(alice);
            LoginActivity login = LoginScreen.open(server);
            AuthScreens.logIn(login, "alice@example.org", "alice-secret");
            OtpActivity wrong = AuthScreens.next(login, OtpActivity.class);
            assertEquals(View.GONE, wrong.secretText.getVisibility());
            wrong.tokenEdit.setText(Store.totp(secret, System.currentTimeMillis() - 600000));
            wrong.findViewById(ResourceIds.otp_validate_button).performClick();
            AuthScreens.returnResult(login, wrong);
            assertEquals(login.getString(R.string.login_otp_invalid_token), LoginScreen.toast());
            assertTrue(LoginScreen.await(() -> login.loginButton.isEnabled()));

            login.findViewById(ResourceIds.login_login_button).performClick();
            OtpActivity otp = AuthScreens.next(login, OtpActivity.class);
            otp.tokenEdit.setText(Store.totp(secret, System.currentTimeMillis()));
            otp.findViewById(ResourceIds.otp_validate_button).performClick();
            assertTrue(otp.isFinishing());
            AuthScreens.returnResult(login, otp);

            Intent next = AppHost.nextStarted(login, 15000);
            assertNotNull("the login goes on", next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            synchronized (server.store) {
                assertNotNull("the server issued the app its token", alice.token);
            }
        }
    }
}
