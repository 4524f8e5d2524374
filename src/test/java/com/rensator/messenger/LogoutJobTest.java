/*
 * Logs in through LoggedInApp, then hands the app's InstanceListenerService a new-token intent as
 * the push service would. It waits until the server holds that token for the user, then picks
 * logout from the main screen's popup menu. The test checks that the next screen is the login
 * screen, that no credentials remain, and that the server's token set is empty.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupMenu;

import app.emoji.PreferenceStore;
import app.ui.ResourceIds;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.rensator.messenger.services.InstanceListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.StandInServer;
import standin.Store;

/**
 * J5: the user logs out from the main screen's menu; the app opens the login screen, keeps no
 * credentials, and the server no longer holds the device's push token.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @Test
    public void logoutFromMenuOpensLogin() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = LoggedInApp.login(server);
            MainActivity main = LoggedInApp.main;
            Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-token-1");
            // The start command delivers the token intent; waiting for it on the server makes the
            // final empty check show that logout removed it.
            Robolectric.buildService(InstanceListenerService.class, newToken).create().startCommand(0, 1);
            assertTrue(BackgroundJobs.await(() -> alice.deviceTokens.contains("fcm-token-1")));

            main.findViewById(ResourceIds.custom_action_bar_menu_button).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            assertTrue(menu.getMenu().findItem(ResourceIds.main_menu_item_logout).isVisible());
            // Invokes the logout item's handler as a tap on it would.
            menu.getMenu().performIdentifierAction(ResourceIds.main_menu_item_logout, 0);

            Intent next = RoutingScreens.nextScreen(main);
            assertNotNull("the main screen goes on", next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(main.isFinishing());
            assertFalse(PreferenceStore.getInstance(main).hasCredentials());
            // Read under the store's lock, since the server's threads change the user's tokens.
            synchronized (server.store) {
                assertTrue("the device gets no more pushes", alice.deviceTokens.isEmpty());
            }
        }
    }
}
