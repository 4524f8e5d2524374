package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.ui.ResourceIds;

import config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * The login screen (J7) asks the server whether this app version is still served: an app below the
 * server's minimum version is told so as the screen opens, and its login is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionSupportJobTest {

    @Test
    public void versionBelowServerMinimumIsRefused() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            server.store.minimumVersion = AppConfig.getInstance().versionCode + 1;

            LoginActivity login = LoginScreen.open(server);
            assertTrue(LoginScreen.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            assertEquals(login.getString(R.string.login_version_unsupported),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            login.emailEdit.setText("alice@example.org");
            login.passwordEdit.setText("alice-secret");
            login.findViewById(ResourceIds.login_login_button).performClick();
            assertNull(AppHost.nextStarted(login, 2000));
            assertNull("no login reached the server", alice.token);
        }
    }
}
