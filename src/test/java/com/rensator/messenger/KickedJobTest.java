/*
 * Bob owns the group "Team" and Alice is a member. Alice is logged in and opens the group's chat
 * from the main screen. The test waits until the ChatView has loaded the chat, then Bob removes
 * Alice through the server's removeMembers call. The open ChatView must drop its chat, and a toast
 * must show the resource text followed by a space and the group name.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.ui.StringResources;

import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.ChatView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/** J28: the owner removes the user from a group while its chat is open; the chat closes and the user is told which group. */
@RunWith(RobolectricTestRunner.class)
public class KickedJobTest {

    @Test
    public void removedMemberSeesChatClose() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.Chat team = server.addThread(bob, "Team", bob, alice);
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            Chat chat = RoutingScreens.chat(team);
            main.openChat(chat.getId(), false, true, null, -1L);
            Intent opened = RoutingScreens.nextScreen(main);
            assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
            ChatView chatView = ((ChatActivity) AppHost.open(opened, 1).get()).chatView;
            // Waiting until the chat is loaded means the later null really comes from the removal,
            // not from a chat that never loaded.
            assertTrue(LoggedInApp.await(() -> chatView.chat != null));

            // removedUserJids is a list, and here it holds Alice's JID only.
            GroupSettingsScreen.call(server, bob, "removeMembers", Map.of("threadJid", team.jid, "removedUserJids", List.of(alice.jid)));
            assertTrue("the chat closes", LoggedInApp.await(() -> chatView.chat == null));
            String told = LoginScreen.toast();
            assertNotNull(told);
            // The expected toast is built from the same string resource plus " Team", so it
            // follows the resource value.
            assertEquals(main.getString(StringResources.hash_e21f5411bba588bfcea48c6d73b606ce) + " Team", told);
        }
    }
}
