package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import app.ui.ResourceIds;

import config.AppConfig;

import com.rensator.messenger.components.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J7: on the login screen the user types e-mail and password and taps login. A wrong password
 * shows the refusal and the screen stays; the right one takes the app to its main screen, which
 * lists the chats the server holds for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void wrongPasswordIsRefusedThenRightPasswordOpensChats() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.addThread(alice, "Team plans", bob);

            LoginActivity login = LoginScreen.open(server);
            login.emailEdit.setText("alice@example.org");
            // Forced HTTPS against the plain stand-in: the login fails like an unreachable server.
            login.passwordEdit.setText("alice-secret");
            AppConfig config = AppConfig.getInstance();
            int requestTimeout = config.requestTimeout;
            config.forceHttps = true;
            config.requestTimeout = 1000; // the plain port never answers the handshake
            try {
                login.findViewById(ResourceIds.login_login_button).performClick();
                assertEquals(login.getString(R.string.general_error), LoginScreen.toast());
                assertTrue(LoginScreen.await(() -> login.loginButton.isEnabled()));
            } finally {
                config.forceHttps = false;
                config.requestTimeout = requestTimeout;
            }
            assertNull(alice.token);

            login.passwordEdit.setText("wrong-secret");
            login.findViewById(ResourceIds.login_login_button).performClick();
            assertEquals(login.getString(R.string.login_verification_failed), LoginScreen.toast());
            assertTrue(LoginScreen.await(() -> login.loginButton.isEnabled()));
            assertNull(AppHost.nextStarted(login, 500));
            assertFalse(login.isFinishing());

            login.passwordEdit.setText("alice-secret");
            login.findViewById(ResourceIds.login_login_button).performClick();
            Intent next = AppHost.nextStarted(login, 15000);
            assertNotNull("the login screen goes on", next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(login.isFinishing());

            MainActivity main = (MainActivity) AppHost.open(next, 1).get();
            ListView list = ((MainView) main.findViewById(ResourceIds.main_view)).listView;
            assertTrue("the main screen lists the user's thread", JobScreens.positionOf(list, "Team plans") >= 0);
        }
    }
}
