/*
 * Seeds a Team thread with two messages that live only on the server, opens it as Alice, and waits
 * for both texts in the message list and for the server's lastSeen to record Alice.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import com.rensator.messenger.components.ChatView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J34: opening a group chat whose messages only the server holds shows its history, and tells the
 * server the user has seen the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryJobTest {

    @Test
    public void openingChatLoadsHistoryAndMarksItSeen() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat team = server.addThread(bob, "Team", alice);
            // Back-dating the first message by 60000 ms, one minute, gives the two messages
            // distinct, ordered creation times.
            server.store.addMessage(team, bob.jid, null, "Minutes of Monday").created = new Date(System.currentTimeMillis() - 60000);
            server.store.addMessage(team, bob.jid, null, "Agenda for Tuesday");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            // openChat asserts the row exists and lays the chat screen out before its view is
            // read.
            ChatView chatView = ChatFeatureScreens.openChat(main, "Team").chatView;

            assertTrue("the history is shown", BackgroundJobs.await(() -> ChatFeatureScreens.showing(chatView.messagesListView, "Minutes of Monday")
                    && ChatFeatureScreens.showing(chatView.messagesListView, "Agenda for Tuesday")));
            // lastSeen is keyed by user jid, so Alice's key appears once the app reports the chat
            // seen.
            assertTrue("the server learns the chat was seen", BackgroundJobs.await(() -> team.lastSeen.containsKey(alice.jid)));
        }
    }
}
