package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import app.ui.ResourceIds;
import app.ui.StringResources;

import com.rensator.messenger.components.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J18: the user opens the main screen's search field and types; the list shows the group chat,
 * the message and the coworker the server finds, and a tap on the message opens its chat at it.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchJobTest {

    @Test
    public void searchFieldFindsChatsMessagesAndUsers() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.addUser("zoe@example.org", "zoe-secret", "Zoe", "Zephyr", "acme");
            server.addThread(alice, "Zephyr launch", bob);
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "notes on zephyr");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            MainView mainView = main.findViewById(ResourceIds.main_view);
            ListView list = mainView.listView;
            assertTrue("the chats are loaded", JobScreens.positionOf(list, "Zephyr launch") >= 0);

            main.findViewById(ResourceIds.zoom_image).performClick();
            mainView.searchField.setText("zephyr");

            assertTrue("the group chat is found", JobScreens.positionOf(list, "Zephyr launch") >= 0);
            assertTrue("the user is found", JobScreens.positionOf(list, "Zoe Zephyr") >= 0);
            int message = JobScreens.positionOf(list, "notes on zephyr");
            assertTrue("the message is found", message >= 0);

            list.getAdapter().getView(message, null, list).performClick();
            Intent opened = AppHost.nextStarted(main, 5000);
            assertNotNull("the message's chat opens", opened);
            assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("zephyr", opened.getStringExtra(main.getString(StringResources.key_search_text)));
        }
    }
}
