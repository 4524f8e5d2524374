/*
 * Seeds a one-to-one conversation with two messages, opens it as Alice and drives the in-chat
 * search through the action bar menu and its search field. A matching query must leave only the
 * matching message visible; a query with no hits must set the adapter's noResults flag; a back key
 * then ends search and, once the adapter stops showing progress, both messages must be visible
 * again. Each check that follows a change in the screen is wrapped in BackgroundJobs.await.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.ui.ResourceIds;

import com.rensator.messenger.components.ChatView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J32: in an open chat the user chooses "search" in the menu and types; the message list then
 * shows only the messages holding the text. Back, after a search with or without hits, shows the
 * chat's messages again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchJobTest {

    @Test
    public void searchInChatShowsMatchingMessages() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            // The first message is backdated by 60000 ms, one minute, so it is the older of the
            // two.
            server.store.addMessage(conversation, bob.jid, null, "deploy on friday").created = new Date(System.currentTimeMillis() - 60000);
            server.store.addMessage(conversation, alice.jid, null, "see you soon");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chatScreen = ChatFeatureScreens.openChat(main, bob.name());
            ChatView chatView = chatScreen.chatView;
            // Waiting for the newest message makes sure the list has loaded before the search
            // starts.
            assertTrue("the chat shows its messages",
                    BackgroundJobs.await(() -> ChatFeatureScreens.showing(chatView.messagesListView, "see you soon")));

            // The search item is invoked by its id on the menu, the same item a user would choose.
            chatScreen.actionBar.mainMenu.menu.performIdentifierAction(ResourceIds.main_menu_item_search_in_chat, 0);
            chatScreen.actionBar.searchEdit.setText("friday");

            assertTrue("the matching message is shown",
                    BackgroundJobs.await(() -> ChatFeatureScreens.showing(chatView.messagesListView, "deploy on friday")));
            // Checked without waiting: once the match shows, the filtered list is already in
            // place.
            assertFalse("the others are not", ChatFeatureScreens.showing(chatView.messagesListView, "see you soon"));

            // A search with no hits; back leaves search mode and the chat shows its messages again.
            chatScreen.actionBar.searchEdit.setText("holiday");
            assertTrue("the search finds nothing", BackgroundJobs.await(() -> chatView.messagesAdapter.noResults));
            assertFalse(ChatFeatureScreens.showing(chatView.messagesListView, "deploy on friday"));
            chatScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // showProgress turning false marks the reload after search as finished; the visibility
            // check below relies on that.
            assertTrue("the chat loads its messages", BackgroundJobs.await(() -> !chatView.messagesAdapter.showProgress));
            assertTrue("the chat shows its messages again", ChatFeatureScreens.showing(chatView.messagesListView, "see you soon")
                    && ChatFeatureScreens.showing(chatView.messagesListView, "deploy on friday"));
        }
    }
}
