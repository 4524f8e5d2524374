/*
 * Checks that a muted chat raises no notification while a chat that is not muted does. Alice has a
 * chat with Bob holding one message and an empty chat with Carol. After login she mutes Bob's chat
 * from its menu through the duration popup and leaves the chat screen. Bob and Carol then each
 * send her a message over their own connections, and the notifications are compared.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ui.ResourceIds;
import app.ui2.DurationPopup;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.ActionButton;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;

/**
 * J35: the user mutes the chat with Bob from its menu and leaves it; Bob's next message shows no
 * notification, while Carol's, in a chat not muted, does.
 */
@RunWith(RobolectricTestRunner.class)
public class MuteJobTest {

    @Test
    public void mutedChatShowsNoNotification() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.User carol = server.addUser("carol@example.org", "carol-secret", "Carol", "Cole", "acme");
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Hi Alice");
            // Only creates the chat with Carol, with no message in it and never muted.
            server.store.conversationBetween(alice.jid, carol.jid);

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            AccountManager accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication());
            // Waits until Alice has a presence, taken as the app being online, before the chat is
            // opened and muted.
            assertTrue("the app is online", BackgroundJobs.await(() -> accounts.getPresence(alice.jid) != null));
            ChatActivity chatScreen = ChatFeatureScreens.openChat(main, bob.name());

            // Muted until unmuted: the popup's "for good" toggle is on as it opens.
            chatScreen.actionBar.mainMenu.menu.performIdentifierAction(ResourceIds.main_menu_item_mute, 0);
            ChatFeatureScreens.find(DurationPopup.muteContainer, view -> view instanceof ActionButton).performClick();
            // The chat screen's controller is taken through pause, stop and destroy, so no chat
            // screen is open when the messages arrive.
            ChatFeatureScreens.chatScreen.pause().stop().destroy();

            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            XMPPTCPConnection carolConnection = JobScreens.connect(server, carol);
            try {
                // Bob's stanza id is kept to find his message in the app later.
                String muted = BackgroundJobs.send(bobConnection, alice.jid, "Bob while muted").getStanzaId();
                BackgroundJobs.send(carolConnection, alice.jid, "Carol not muted");
                assertTrue("the chat not muted notifies",
                        BackgroundJobs.await(() -> BackgroundJobs.notificationShowing("Carol not muted") != null));
                Chat bobChat = accounts.findChat(accounts.getLastUsedAccount(), bob.jid);
                // Waiting until Bob's message is stored makes the null check below mean muted, not
                // merely not yet arrived. Carol's notification is awaited first for the same
                // reason.
                assertTrue("Bob's message arrived", BackgroundJobs.await(() -> accounts.findMessage(muted, bobChat) != null));
                assertNull("the muted chat does not", BackgroundJobs.notificationShowing("Bob while muted"));
            } finally {
                bobConnection.disconnect();
                // Both connections are closed even when an assertion fails.
                carolConnection.disconnect();
            }
        }
    }
}
