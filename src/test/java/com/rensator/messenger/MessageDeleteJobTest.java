/*
 * Checks that deleting an own message from its menu reaches the other member and the server, first
 * in a one-to-one chat and then in a group. Alice's two messages are stored on the server before
 * she logs in. Bob joins over his own XMPP connection, which is watched for a stanza marking the
 * message deleted. Alice's list and a fresh fetch of the history are checked next, and last the
 * group message is deleted and refetched until the server has it deleted.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import com.rensator.android.library.model.MessageData;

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

/**
 * J25, delete: the user deletes an own message from its menu and confirms; the other member is told
 * it is deleted, and her list, and the history fetched anew, no longer show the text; in a group too.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDeleteJobTest {

    @Test
    public void deletedMessageReachesOtherMember() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            Store.Message own = server.store.addMessage(conversation, alice.jid, null, "Wrong chat");
            Store.Chat team = server.addThread(bob, "Team", alice, bob);
            Store.Message posted = server.store.addMessage(team, alice.jid, null, "Wrong group");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chat = ChatFeatureScreens.openChat(main, bob.name());
            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            BlockingQueue<Message> received = new LinkedBlockingQueue<>();
            // The listener runs on Smack's thread, so a thread-safe queue hands each message
            // stanza to the polling lambda below.
            bobConnection.addAsyncStanzaListener(stanza -> received.add((Message) stanza), StanzaTypeFilter.MESSAGE);
            try {
                MenuScreens.rowShowing(chat.chatView.messagesListView, "Wrong chat").performLongClick();
                MenuScreens.pick(chat.getString(R.string.delete));
                GroupSettingsScreen.confirm();

                // An array, because the lambda cannot assign a local. The flag must also outlive
                // each poll: every poll drains the queue, so a match seen earlier would otherwise
                // be lost.
                boolean[] deleted = new boolean[1];
                assertTrue("Bob is told the message is deleted", LoggedInApp.await(() -> {
                    for (Message message; (message = received.poll()) != null; ) {
                        String xml = message.toXML().toString();
                        // Only a stanza naming this message's reference id counts, so other
                        // traffic to Bob is ignored, and |= keeps a match once found.
                        deleted[0] |= xml.contains("<deleted") && xml.contains(own.referenceId);
                    }
                    return deleted[0];
                }));
                assertTrue("Alice's list no longer shows the text", LoggedInApp.await(() -> !JobScreens.lists(chat.chatView.messagesListView, "Wrong chat")));
                // Fetches the message from the server again and needs it flagged deleted; this
                // check is made once, not awaited.
                assertTrue("nor does the history fetched anew", ChatFeatureScreens.refetched(conversation, own, alice).isDeleted());
            } finally {
                // Disconnected even when an assertion fails, before the server closes at the end
                // of the outer try.
                bobConnection.disconnect();
            }

            ChatActivity group = ChatFeatureScreens.openChat(main, "Team");
            MenuScreens.rowShowing(group.chatView.messagesListView, "Wrong group").performLongClick();
            MenuScreens.pick(group.getString(R.string.delete));
            GroupSettingsScreen.confirm();
            assertTrue("the group's history fetched anew has it deleted", LoggedInApp.await(() -> {
                MessageData fetched = ChatFeatureScreens.refetched(team, posted, alice);
                // In the group the refetched message must be both flagged deleted and left with
                // empty text.
                return fetched.isDeleted() && fetched.getMessage().isEmpty();
            }));
        }
    }
}
