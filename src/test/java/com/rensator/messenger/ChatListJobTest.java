package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import app.ui.ResourceIds;

import com.rensator.messenger.components.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J16: the main screen's left-pane buttons choose what the chat list shows: the groups button
 * only group chats, the all-chats button every chat again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListJobTest {

    @Test
    public void leftPaneButtonsFilterTheChatList() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            server.addThread(alice, "Team", bob);
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Hi Alice");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            MainView mainView = main.findViewById(ResourceIds.main_view);
            ListView list = mainView.listView;
            assertTrue(JobScreens.positionOf(list, "Team") >= 0);
            assertTrue(JobScreens.positionOf(list, bob.name()) >= 0);

            main.findViewById(ResourceIds.main_groups_button).performClick();
            assertTrue("the groups pane shows the group", JobScreens.positionOf(list, "Team") >= 0);
            assertEquals("the groups pane hides the one-to-one chat", -1, JobScreens.positionOf(list, bob.name()));

            main.findViewById(ResourceIds.main_all_chats_button).performClick();
            assertTrue("all chats again", JobScreens.positionOf(list, bob.name()) >= 0);
        }
    }
}
