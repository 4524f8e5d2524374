/*
 * Logs Alice into the app, then connects Bob as a second XMPP client and sends her a chat message
 * whose checksum extension does not fit its body. The test waits for the server's copy of the
 * conversation to get a reported checksum on its first message, then for the app's stored message
 * to reach REPORTED_INVALID. It finally checks that the reported checksum is the one the app
 * generated and that the report refers to the stanza id of Bob's message.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;

import types.ChecksumStatus;

/**
 * J96: a message arrives whose checksum does not match its text; the app marks it invalid and
 * reports the checksum it computed to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecksumJobTest {

    @Test
    public void invalidChecksumIsReported() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            AccountManager accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication());
            // A presence for Alice is taken as the app being online, so Bob's message has a
            // connected recipient.
            assertTrue("the app is online", BackgroundJobs.await(() -> accounts.getPresence(alice.jid) != null));

            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            Message message;
            try {
                // The checksum element's text does not match the body, so the checksum the app
                // computes differs from it.
                message = bobConnection.getStanzaFactory().buildMessageStanza()
                        .to(JidCreate.entityBareFrom(alice.jid)).ofType(Message.Type.chat).setBody("Pay 100 to Bob")
                        .addExtension(StandardExtensionElement.builder("checksum", "urn:xmpp:rensator")
                                .setText("checksum-of-another-text").build())
                        .build();
                bobConnection.sendStanza(message);

                assertTrue("the server holds the app's report", BackgroundJobs.await(() -> {
                    synchronized (server.store) {
                        // Only the first message is checked; the conversation held none before, so
                        // it is Bob's.
                        return !conversation.messages.isEmpty() && conversation.messages.get(0).reportedChecksum != null;
                    }
                }));
            } finally {
                // Bob disconnects in finally, so a failed wait does not leave his connection open.
                bobConnection.disconnect();
            }
            Chat chat = accounts.findChat(accounts.getLastUsedAccount(), bob.jid);
            // The app marks the message reported once the server has answered.
            assertTrue("the app marks it reported", BackgroundJobs.await(() -> ChecksumStatus.REPORTED_INVALID
                    == accounts.findMessage(message.getStanzaId(), chat).getChecksumStatus()));
            // Fetched again after the wait, so the generated checksum comes from the stored
            // message in its reported state.
            MessageData stored = accounts.findMessage(message.getStanzaId(), chat);
            assertEquals(stored.getGeneratedChecksum(), conversation.messages.get(0).reportedChecksum);
            // referenceId must equal the stanza id of Bob's message, which ties the report to it.
            assertEquals(message.getStanzaId(), conversation.messages.get(0).referenceId);
        }
    }
}
