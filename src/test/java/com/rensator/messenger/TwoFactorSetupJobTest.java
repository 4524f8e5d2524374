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
 * J8a: the user's company requires a second factor. After the right password the server answers
 * -32176 with a new TOTP secret; the app shows it, the user adds it to an authenticator app (here
 * read by hand after "can't scan") and types the app's code. The server then holds the secret as
 * the user's second factor and the app goes on to its main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorSetupJobTest {

    @Test
    public void newSecretIsConfirmedByItsFirstCode() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            synchronized (server.store) {
                alice.twoFactorRequired = true;
            }
            LoginActivity login = LoginScreen.open(server);
            AuthScreens.logIn(login, "alice@example.org", "alice-secret");
            OtpActivity otp = AuthScreens.next(login, OtpActivity.class);
            assertNotNull("the QR code of the secret is shown", OtpActivity.qrCodeBitmap);

            otp.findViewById(ResourceIds.otp_cant_scan_barcode).performClick();
            assertEquals(View.VISIBLE, otp.secretText.getVisibility());
            String secret = otp.secretText.getText().toString();
            otp.tokenEdit.setText(Store.totp(secret, System.currentTimeMillis()));
            otp.findViewById(ResourceIds.otp_validate_button).performClick();
            assertTrue(otp.isFinishing());
            AuthScreens.returnResult(login, otp);

            Intent next = AppHost.nextStarted(login, 15000);
            assertNotNull("the login goes on", next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            synchronized (server.store) {
                assertEquals(secret, alice.totpSecret);
            }
        }
    }
}
