package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;

import app.ui2.StatusMessageView;

import com.rensator.messenger.components.ChatView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import standin.Store;

/**
 * J43: in a group, Bob asks Alice a question with the options Yes and No (chat.sendRequestMessage);
 * Alice's open chat shows the request with its options, she taps Yes, and her answer reaches Bob in
 * the room and the server records it. Then Bob asks Alice to verify herself at an identity
 * provider; she taps Reject and confirms, and Bob and the server get her rejection.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestAnswerJobTest {

    @Test
    public void answersToQuestionAndVerificationReachTheAsker() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat team = server.addThread(bob, "Team", alice, bob);
            server.addIdentityProvider("acme-idp", "Acme ID", false);

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatView chatView = ChatFeatureScreens.openChat(main, "Team").chatView;

            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            BlockingQueue<String> received = new LinkedBlockingQueue<>();
            MultiUserChat room = MultiUserChatManager.getInstanceFor(bobConnection).getMultiUserChat(JidCreate.entityBareFrom(team.jid));
            room.addMessageListener(message -> {
                for (ExtensionElement extension : message.getExtensions()) received.add(extension.toXML().toString());
            });
            room.join(Resourcepart.from(bob.jid.substring(0, bob.jid.indexOf('@'))));
            try {
                Map<String, Object> question = new LinkedHashMap<>();
                question.put("to", team.jid);
                question.put("userJid", bob.jid);
                question.put("type", "question");
                question.put("message", "Lunch at noon?");
                question.put("referenceId", "question-1");
                question.put("toUsers", List.of(alice.jid));
                question.put("option", List.of(Map.of("name", "yes", "label", "Yes"), Map.of("name", "no", "label", "No")));
                CallScreens.callAs(server, bob, "sendRequestMessage", question);

                tap(requestRow(chatView.messagesListView, "question-1", "Yes"), "Yes");
                assertTrue("Bob receives the answer", BackgroundJobs.await(() -> received.stream()
                        .anyMatch(xml -> xml.startsWith("<answer") && xml.contains("question-1") && xml.contains(">yes<"))));
                assertTrue("the server records the answer", BackgroundJobs.await(() -> List.of("yes").equals(answers(server, team, "question-1", alice))));

                Map<String, Object> verification = new LinkedHashMap<>();
                verification.put("to", team.jid);
                verification.put("userJid", bob.jid);
                verification.put("toUser", alice.jid);
                verification.put("type", "verification");
                verification.put("message", "");
                verification.put("referenceId", "verify-1");
                verification.put("customData", Map.of("idpId", "acme-idp", "title", "Acme ID"));
                CallScreens.callAs(server, bob, "sendRequestMessage", verification);

                tap(requestRow(chatView.messagesListView, "verify-1", main.getString(R.string.reject)), main.getString(R.string.reject));
                AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
                assertNotNull("the rejection asks to confirm", confirm);
                confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                assertTrue("Bob receives the rejection", BackgroundJobs.await(() -> received.stream()
                        .anyMatch(xml -> xml.startsWith("<rejected") && xml.contains("verify-1"))));
                assertTrue("the server records the rejection", BackgroundJobs.await(() -> List.of("rejected").equals(answers(server, team, "verify-1", alice))));
            } finally {
                bobConnection.disconnect();
            }
        }
    }

    /** The row of the request referenceId, once the chat shows it with the button label. */
    private static StatusMessageView requestRow(ListView list, String referenceId, String label) throws InterruptedException {
        StatusMessageView[] row = new StatusMessageView[1];
        assertTrue("the chat shows the request with its buttons", BackgroundJobs.await(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                View view = list.getAdapter().getView(i, null, list);
                if (view instanceof StatusMessageView && referenceId.equals(((StatusMessageView) view).getMessageData().getReferenceId())
                        && ((StatusMessageView) view).buttonsTextView.getVisibility() == View.VISIBLE
                        && ((StatusMessageView) view).buttonsTextView.getText().toString().contains(label)) {
                    return (row[0] = (StatusMessageView) view) != null;
                }
            }
            return false;
        }));
        return row[0];
    }

    /** Taps the button labelled label in the row's buttons. */
    private static void tap(StatusMessageView row, String label) {
        Spanned buttons = (Spanned) row.buttonsTextView.getText();
        int at = buttons.toString().indexOf(label);
        ClickableSpan[] spans = buttons.getSpans(at, at + label.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(row.buttonsTextView);
    }

    private static List<String> answers(StandInServer server, Store.Chat chat, String referenceId, Store.User user) {
        synchronized (server.store) {
            for (Store.Message m : chat.messages) {
                if (m.referenceId.equals(referenceId)) return m.answers.get(user.jid);
            }
        }
        return null;
    }
}
