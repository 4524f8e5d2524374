/*
 * Checks that a group chat whose server settings turn the whiteboard on offers it in the chat
 * menu, that choosing it starts the whiteboard screen, and that the screen's web view loads the
 * server's whiteboard page for that chat's jid.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ui.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J39: in a group chat with a whiteboard the user chooses "whiteboard" in the menu; the
 * whiteboard screen asks the server for the chat's whiteboard page and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardJobTest {

    @Test
    public void whiteboardScreenShowsTheChatsWhiteboard() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat team = server.addThread(alice, "Design", bob);
            // Set on the server before Alice logs in, so the chat already carries the setting when
            // the app fetches it.
            team.settings.put("whiteboard", true);

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chatScreen = ChatFeatureScreens.openChat(main, "Design");
            // Runs the menu item's action directly, as a tap on it would, without opening the
            // menu.
            chatScreen.actionBar.mainMenu.menu.performIdentifierAction(ResourceIds.main_menu_item_whiteboard, 0);
            Intent opened = AppHost.nextStarted(chatScreen, 5000);
            assertNotNull("the whiteboard screen opens", opened);
            assertEquals(WhiteboardActivity.class.getName(), opened.getComponent().getClassName());

            WhiteboardActivity whiteboard = (WhiteboardActivity) AppHost.open(opened, 1).get();
            // The expected address is the server's base URL, then whiteboard/, then the chat's
            // jid.
            String page = server.baseUrl() + "whiteboard/" + team.jid;
            // The page loads after background work, so the check polls the shadowed WebView's last
            // loaded URL until it matches or the wait runs out.
            assertTrue("the whiteboard page is loaded", BackgroundJobs.await(
                    () -> page.equals(shadowOf(whiteboard.whiteboardView.webView).getLastLoadedUrl())));
        }
    }
}
