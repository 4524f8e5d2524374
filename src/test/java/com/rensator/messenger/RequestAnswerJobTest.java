package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ui.ResourceIds;
import app.ui2.StatusMessageView;

import com.rensator.android.library.xmpp.extensions.AnswerExtension;
import com.rensator.messenger.components.ChatView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Predicate;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J43: in a group, Bob asks Alice and himself a question with the options Yes and No
 * (chat.sendRequestMessage); Alice's open chat shows the request with its options, she taps Yes, and
 * her answer reaches Bob in the room and the server records it; the row then shows the counts and
 * no more options, and Bob's own answer adds to the counts. Then Bob asks Alice to verify herself
 * at an identity provider, twice; she taps Reject on the first and confirms, and Bob and the server
 * get her rejection. She taps Accept on the second and the provider's page verifies her: the server
 * keeps the verification and her acceptance, Bob is told, and her row's buttons go.
 * Last, Alice asks Bob to verify himself from his profile (J62) and cancels that request from its
 * row, and Bob gets the cancellation; the cancelled request's row offers no button.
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
            ChatActivity chatScreen = ChatFeatureScreens.openChat(main, "Team");
            ChatView chatView = chatScreen.chatView;

            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            BlockingQueue<String> received = new LinkedBlockingQueue<>();
            MultiUserChat room = MultiUserChatManager.getInstanceFor(bobConnection).getMultiUserChat(JidCreate.entityBareFrom(team.jid));
            room.addMessageListener(message -> {
                for (ExtensionElement extension : message.getExtensions()) received.add(extension.toXML().toString());
            });
            room.join(Resourcepart.from(bob.jid.substring(0, bob.jid.indexOf('@'))));
            bobConnection.addAsyncStanzaListener(event -> received.add(event.toXML().toString()), event -> event instanceof Message);
            try {
                Map<String, Object> question = new LinkedHashMap<>();
                question.put("to", team.jid);
                question.put("userJid", bob.jid);
                question.put("type", "question");
                question.put("message", "Lunch at noon?");
                question.put("referenceId", "question-1");
                question.put("toUsers", List.of(alice.jid, bob.jid));
                question.put("option", List.of(Map.of("name", "yes", "label", "Yes"), Map.of("name", "no", "label", "No")));
                CallScreens.callAs(server, bob, "sendRequestMessage", question);

                tap(requestRow(chatView.messagesListView, "question-1", row -> buttons(row).contains("Yes")), "Yes");
                assertTrue("Bob receives the answer", BackgroundJobs.await(() -> received.stream()
                        .anyMatch(xml -> xml.startsWith("<answer") && xml.contains("question-1") && xml.contains(">yes<"))));
                assertTrue("the server records the answer", BackgroundJobs.await(() -> List.of("yes").equals(answers(server, team, "question-1", alice))));
                requestRow(chatView.messagesListView, "question-1", row -> buttons(row).isEmpty() && answers(row).equals("Yes: 1\nNo: 0"));

                // Another member's answer shows in the counts too.
                Message bobsAnswer = room.createMessage();
                bobsAnswer.addExtension(new AnswerExtension("question-1", List.of("no"), true));
                room.sendMessage(bobsAnswer);
                requestRow(chatView.messagesListView, "question-1", row -> answers(row).equals("Yes: 1\nNo: 1"));

                Map<String, Object> verification = new LinkedHashMap<>();
                verification.put("to", team.jid);
                verification.put("userJid", bob.jid);
                verification.put("toUser", alice.jid);
                verification.put("type", "verification");
                verification.put("message", "");
                verification.put("referenceId", "verify-1");
                verification.put("customData", Map.of("idpId", "acme-idp", "title", "Acme ID"));
                CallScreens.callAs(server, bob, "sendRequestMessage", verification);
                verification.put("referenceId", "verify-2");
                CallScreens.callAs(server, bob, "sendRequestMessage", verification);

                tap(requestRow(chatView.messagesListView, "verify-1", row -> buttons(row).contains(main.getString(R.string.reject))), main.getString(R.string.reject));
                AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
                assertNotNull("the rejection asks to confirm", confirm);
                confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                assertTrue("Bob receives the rejection", BackgroundJobs.await(() -> received.stream()
                        .anyMatch(xml -> xml.startsWith("<rejected") && xml.contains("verify-1"))));
                assertTrue("the server records the rejection", BackgroundJobs.await(() -> List.of("rejected").equals(answers(server, team, "verify-1", alice))));
                requestRow(chatView.messagesListView, "verify-1", row -> buttons(row).isEmpty());

                // She accepts his second request and the provider's page verifies her: the server records
                // the verification and her acceptance, Bob is told, and her row's buttons go.
                tap(requestRow(chatView.messagesListView, "verify-2", row -> buttons(row).contains(main.getString(R.string.accept))), main.getString(R.string.accept));
                IdpActivity idp = AuthScreens.next(chatScreen, IdpActivity.class);
                WebActivity page = AuthScreens.providerPage(idp, "acme-idp");
                assertTrue(AuthScreens.pageRequest(page, server.baseUrl() + "android/success/?logincode=" + server.idpLogin(idp.samlLoginId, alice)));
                AuthScreens.returnResult(idp, page);
                AuthScreens.returnResult(chatScreen, idp);
                synchronized (server.store) {
                    assertTrue(alice.verifications.containsKey("acme-idp"));
                }
                assertEquals(List.of("accepted"), answers(server, team, "verify-2", alice));
                assertTrue("Bob is told of the acceptance", BackgroundJobs.await(() -> received.stream()
                        .anyMatch(xml -> xml.contains("id='verify-2' publisher='" + alice.jid + "'") && xml.contains("type='4'"))));
                requestRow(chatView.messagesListView, "verify-2", row -> buttons(row).isEmpty());

                // Alice asks Bob to verify himself from his profile, then cancels the request from its row.
                chatScreen.openChatSettings(2, chatView.getChatData().getId());
                ChatSettingsActivity settings = (ChatSettingsActivity) LoggedInApp.layOut(AppHost.open(AppHost.nextStarted(chatScreen, 5000), 1).get());
                MenuScreens.rowShowing(settings.findViewById(ResourceIds.chat_settings_members_list), bob.name()).performClick();
                MenuScreens.pick(settings.getString(R.string.profile));
                ProfileActivity profile = (ProfileActivity) LoggedInApp.layOut(AppHost.open(AppHost.nextStarted(settings, 5000), 1).get());
                profile.findViewById(ResourceIds.profile_menu_button).performClick();
                ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(ResourceIds.profile_menu_item_verify, 0);
                assertTrue("the profile offers the identity providers", LoggedInApp.await(() -> profile.action_sheet != null && profile.action_sheet.panel.getChildCount() == 1));
                ((ViewGroup) profile.action_sheet.panel.getChildAt(0)).getChildAt(0).performClick();
                // Back in the chat, the request shows with its Cancel button.
                profile.finish();
                settings.finish();
                StatusMessageView sent = requestRow(chatView.messagesListView, null,
                        row -> row.getMessageData().isOwner() && buttons(row).equals(main.getString(R.string.cancel)));
                String sentId = sent.getMessageData().getReferenceId();
                tap(sent, main.getString(R.string.cancel));
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                assertTrue("Bob receives the cancellation", BackgroundJobs.await(() -> received.stream()
                        .anyMatch(xml -> xml.startsWith("<deleted") && xml.contains(sentId))));
                requestRow(chatView.messagesListView, sentId, row -> row.getMessageData().isDeleted() && buttons(row).isEmpty());
            } finally {
                bobConnection.disconnect();
            }
        }
    }

    /**
     * The laid-out row of the request referenceId (any request if null), once it shows as state
     * says. The chat's window is laid out at a phone's size.
     */
    private static StatusMessageView requestRow(ListView list, String referenceId, Predicate<StatusMessageView> state) throws InterruptedException {
        StatusMessageView[] row = new StatusMessageView[1];
        assertTrue("the chat shows the request " + referenceId + " as expected", BackgroundJobs.await(() -> {
            LoggedInApp.layOut((Activity) list.getContext());
            for (int i = 0; i < list.getChildCount(); i++) {
                View view = list.getChildAt(i);
                if (view instanceof StatusMessageView && (referenceId == null || referenceId.equals(((StatusMessageView) view).getMessageData().getReferenceId()))
                        && state.test((StatusMessageView) view)) {
                    return (row[0] = (StatusMessageView) view) != null;
                }
            }
            return false;
        }));
        return row[0];
    }

    /** The buttons the row shows, empty if none. */
    private static String buttons(StatusMessageView row) {
        return row.buttonsTextView.getVisibility() == View.VISIBLE ? row.buttonsTextView.getText().toString() : "";
    }

    /** The answer counts the row shows, empty if none. */
    private static String answers(StatusMessageView row) {
        return row.answersTextView.getVisibility() == View.VISIBLE ? row.answersTextView.getText().toString() : "";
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
