package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/** J25, delete: the user deletes an own message from its menu and confirms; the other member is told it is deleted, and her list no longer shows the text. */
@RunWith(RobolectricTestRunner.class)
public class MessageDeleteJobTest {

    @Test
    public void deletedMessageReachesOtherMember() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Message own = server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), alice.jid, null, "Wrong chat");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chat = ChatFeatureScreens.openChat(main, bob.name());
            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            BlockingQueue<Message> received = new LinkedBlockingQueue<>();
            bobConnection.addAsyncStanzaListener(stanza -> received.add((Message) stanza), StanzaTypeFilter.MESSAGE);
            try {
                MenuScreens.rowShowing(chat.chatView.messagesListView, "Wrong chat").performLongClick();
                MenuScreens.pick(chat.getString(R.string.delete));
                GroupSettingsScreen.confirm();

                boolean[] deleted = new boolean[1];
                assertTrue("Bob is told the message is deleted", LoggedInApp.await(() -> {
                    for (Message message; (message = received.poll()) != null; ) {
                        String xml = message.toXML().toString();
                        deleted[0] |= xml.contains("<deleted") && xml.contains(own.referenceId);
                    }
                    return deleted[0];
                }));
                assertTrue("Alice's list no longer shows the text", LoggedInApp.await(() -> !JobScreens.lists(chat.chatView.messagesListView, "Wrong chat")));
            } finally {
                bobConnection.disconnect();
            }
        }
    }
}
