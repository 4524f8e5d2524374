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
 * J40: in a chat the user chooses the QR code in the menu, which shows as the user's company allows
 * login codes; the screen gets a login code for a hands-free device from the server and shows the
 * code as a QR image.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeJobTest {

    @Test
    public void qrCodeScreenShowsALoginCode() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.addThread(alice, "Field team", bob);
            server.store.subscriptionOf("acme").features.put("canGenerateLoginQR", true);

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chatScreen = ChatFeatureScreens.openChat(main, "Field team");
            assertTrue("the menu offers the QR code", chatScreen.actionBar.mainMenu.connectGlassesItem.isVisible());
            chatScreen.actionBar.mainMenu.menu.performIdentifierAction(ResourceIds.main_menu_item_connect_glasses, 0);
            Intent opened = AppHost.nextStarted(chatScreen, 5000);
            assertNotNull("the QR code screen opens", opened);
            assertEquals(QRCodeActivity.class.getName(), opened.getComponent().getClassName());

            QRCodeActivity qrScreen = (QRCodeActivity) AppHost.open(opened, 1).get();
            // The progress gives way to the code's image once the code is made.
            assertTrue("the QR code is shown", BackgroundJobs.await(() -> qrScreen.qr_code_progress.getVisibility() == View.GONE
                    && qrScreen.qr_code_image.getVisibility() == View.VISIBLE));
            assertEquals("the server issued one login code for Alice", 1, server.store.loginCodes.size());
            assertTrue(server.store.loginCodes.values().iterator().next().startsWith(alice.jid + "/"));
        }
    }
}
