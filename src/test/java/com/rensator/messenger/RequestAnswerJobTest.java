package com.rensator.messenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.emoji.EventDispatcher;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.ChatView;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J43: Bob asks Alice a question with the options yes and no; with the chat open, Alice answers
 * yes, and Bob receives her answer to his question. No view of the app offers the options (the
 * piece that would dispatch the answer event is not in the sources), so the test dispatches the
 * event such a button dispatches; the chat screen takes it from there.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestAnswerJobTest {

    @Test
    public void answerToQuestionReachesTheAsker() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat conversation = server.store.conversationBetween(alice.jid, bob.jid);
            Store.Message question = server.store.addMessage(conversation, bob.jid, "question-1", "Lunch at noon?");
            question.payload = new LinkedHashMap<>();
            question.payload.put("type", "question");
            question.payload.put("toUsers", List.of(alice.jid));
            question.payload.put("option", List.of(Map.of("name", "yes", "label", "Yes"), Map.of("name", "no", "label", "No")));

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            AccountManager accounts = AccountManager.getInstance(main);
            assertTrue("the app is online", BackgroundJobs.await(() -> accounts.getPresence(alice.jid) != null));
            ChatView chatView = ChatFeatureScreens.openChat(main, bob.name()).chatView;
            MessageData[] request = new MessageData[1];
            assertTrue("the question is in the chat",
                    BackgroundJobs.await(() -> (request[0] = accounts.findMessage("question-1", chatView.chat)) != null));

            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            BlockingQueue<ExtensionElement> answers = new LinkedBlockingQueue<>();
            bobConnection.addAsyncStanzaListener(stanza -> {
                for (ExtensionElement extension : ((Message) stanza).getExtensions()) {
                    if ("answer".equals(extension.getElementName())) answers.add(extension);
                }
            }, StanzaTypeFilter.MESSAGE);
            try {
                EventDispatcher.getInstance().dispatch(
                        new MessageStatusMessage(request[0], MessageStatusMessage.EventType.ANSWER_REQUEST, "yes"));
                ExtensionElement answer = null;
                for (long end = System.currentTimeMillis() + 15000; answer == null && System.currentTimeMillis() < end; ) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    answer = answers.poll(50, TimeUnit.MILLISECONDS);
                }
                assertNotNull("Bob receives the answer", answer);
                String xml = answer.toXML().toString();
                assertTrue(xml, xml.contains("question-1") && xml.contains(">yes<"));
            } finally {
                bobConnection.disconnect();
            }
        }
    }
}
