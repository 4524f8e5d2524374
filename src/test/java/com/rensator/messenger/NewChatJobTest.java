package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListPopupWindow;

import app.store.DatabaseCache;
import app.ui.ResourceIds;
import app.ui.StringResources;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.MainView;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.shadows.ShadowListPopupWindow;

import types.MessageStatus;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J21 and J47: the main screen's "+" opens the "New" hub; its group row opens the new group chat
 * screen, where the user gives a subject, picks two members in the participant picker and two
 * from the suggestions and creates the chat: the server holds the thread with all of them and the
 * app opens it. Texts typed into the new group and into an existing one reach the other member
 * over prosody.
 */
@RunWith(RobolectricTestRunner.class)
public class NewChatJobTest {

    @Test
    public void plusOpensNewHubAndGroupRowCreatesGroupChat() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.User carol = server.addUser("carol@example.org", "carol-secret", "Carol", "Cole", "acme");
            Store.User dave = server.addUser("dave@example.org", "dave-secret", "Dave", "Dunn", "acme");
            Store.User pia = server.addUser("pia@example.org", "pia-secret", "Pia", "Park", "acme");
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Hi Alice");
            Store.Chat team = server.addThread(alice, "Team", alice, bob);
            // The login's full sync stores the members of Alice's chats; coworkers she shares none
            // with come only with a later sync, which the app drops while one runs.
            server.addThread(alice, "Lobby", alice, carol, dave, pia);

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            MainView mainView = main.findViewById(ResourceIds.main_view);
            assertTrue("Alice knows Bob from their conversation", JobScreens.positionOf(mainView.listView, bob.name()) >= 0);
            AccountManager accounts = AccountManager.getInstance(main);
            assertTrue("the members are synced", LoggedInApp.await(() -> accounts.getUserInfos(accounts.getCurrentAccount())
                    .stream().anyMatch(user -> pia.jid.equals(user.getJid()))));

            // J21: "+" opens the New hub.
            mainView.newButton.performClick();
            Intent hubIntent = AppHost.nextStarted(main, 5000);
            assertNotNull(hubIntent);
            assertEquals(NewActivity.class.getName(), hubIntent.getComponent().getClassName());
            NewActivity hub = (NewActivity) AppHost.open(hubIntent, 1).get();

            // J47: the group row opens the new chat screen.
            hub.groupLayout.performClick();
            Intent newChatIntent = AppHost.nextStarted(hub, 5000);
            assertNotNull(newChatIntent);
            assertEquals(NewChatActivity.class.getName(), newChatIntent.getComponent().getClassName());
            NewChatActivity newChat = (NewChatActivity) AppHost.open(newChatIntent, 1).get();

            assertTrue("the members are loaded", LoggedInApp.await(() -> newChat.membersLoaded));
            newChat.subjectField.setText("Launch");
            // J50: "+" opens the participant picker, where two coworkers are ticked and chosen.
            newChat.findViewById(ResourceIds.new_chat_members_add).performClick();
            Intent pickIntent = AppHost.nextStarted(newChat, 5000);
            AddParticipantsActivity picker = (AddParticipantsActivity) LoggedInApp.layOut(AppHost.open(pickIntent, 1).get());
            for (Store.User member : List.of(carol, dave)) {
                picker.listView.getAdapter().getView(JobScreens.positionOf(picker.listView, member.name()), null, picker.listView).performClick();
            }
            picker.findViewById(ResourceIds.add_participants_choose_button).performClick();
            shadowOf(newChat).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // Typing filters the suggestions on the text at the caret, as a keyboard types it;
            // Android shows them once the window has focus. Each text lists its own match alone.
            newChat.membersInput.inputField.requestFocus();
            for (Store.User member : List.of(bob, pia)) {
                newChat.membersInput.inputField.append(member.name().substring(0, 2));
                assertTrue(member.name() + " is suggested", LoggedInApp.await(() -> newChat.suggestionAdapter.getCount() == 1
                        && member.jid.equals(newChat.suggestionAdapter.getItem(0).getJid())));
                newChat.membersInput.inputField.showDropDown();
                ListPopupWindow dropDown = ShadowListPopupWindow.getLatestListPopupWindow();
                assertTrue(LoggedInApp.await(() -> dropDown.getListView().getChildCount() == 1));
                assertTrue(dropDown.performItemClick(0));
            }
            newChat.createButton.performClick();

            assertTrue("the screen closes", LoggedInApp.await(newChat::isFinishing));
            Store.Chat created = null;
            for (Store.Chat chat : server.store.chats.values()) {
                if ("Launch".equals(chat.subject)) created = chat;
            }
            assertNotNull("the server holds the thread", created);
            Store.Chat group = created;
            assertEquals(Set.of(alice.jid, bob.jid, carol.jid, dave.jid, pia.jid), created.members);

            // The chat id goes back through the hub to the main screen, which opens the chat.
            shadowOf(hub).receiveResult(newChatIntent, shadowOf(newChat).getResultCode(), shadowOf(newChat).getResultIntent());
            assertTrue(hub.isFinishing());
            shadowOf(main).clearNextStartedActivities();
            shadowOf(main).receiveResult(hubIntent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
            Intent opened = AppHost.nextStarted(main, 5000);
            assertNotNull("the main screen opens the new chat", opened);
            assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
            Chat chat = DatabaseCache.getInstance().getChat(opened.getLongExtra(main.getString(StringResources.key_chat_id), -1));
            assertEquals(created.jid, chat.getJid());

            // J29: a text typed into the new group, and one into an existing group, reach the other
            // member in the rooms, and the app marks them sent.
            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            try {
                Map<String, String> received = new ConcurrentHashMap<>();
                for (Store.Chat joined : List.of(group, team)) {
                    MultiUserChat room = MultiUserChatManager.getInstanceFor(bobConnection).getMultiUserChat(JidCreate.entityBareFrom(joined.jid));
                    room.addMessageListener(message -> {
                        if (message.getBody() != null) received.put(joined.jid + " " + message.getBody(), message.getStanzaId());
                    });
                    room.join(Resourcepart.from(bob.jid.substring(0, bob.jid.indexOf('@'))));
                }
                ChatActivity chatScreen = (ChatActivity) LoggedInApp.layOut(AppHost.open(opened, 1).get());
                chatScreen.chatView.chatTextInput.setText("Kick-off at ten");
                chatScreen.findViewById(ResourceIds.send_button).performClick();
                ChatActivity teamScreen = ChatFeatureScreens.openChat(main, "Team");
                teamScreen.chatView.chatTextInput.setText("Room booked");
                teamScreen.findViewById(ResourceIds.send_button).performClick();

                assertTrue("Bob receives both texts, and they are sent", BackgroundJobs.await(() ->
                        sent(accounts, received.get(group.jid + " Kick-off at ten"), chat)
                                && sent(accounts, received.get(team.jid + " Room booked"), teamScreen.chatView.chat)));
            } finally {
                bobConnection.disconnect();
            }
        }
    }

    private static boolean sent(AccountManager accounts, String referenceId, Chat chat) {
        MessageData message = referenceId == null ? null : accounts.findMessage(referenceId, chat);
        return message != null && message.getStatus() == MessageStatus.SENT_CONFIRMED;
    }
}
