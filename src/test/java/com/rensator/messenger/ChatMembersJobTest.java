package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.store.DatabaseCache;
import app.ui.ResourceIds;
import app.ui.StringResources;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J73: the owner adds a coworker picked on the add participants screen to a group, and the server
 * holds the new member; a member another owner removes gets the kicked notice and its app deletes the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMembersJobTest {

    @Test
    public void addedMemberReachesServerAndRemovedMemberLosesChat() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.User carol = server.addUser("carol@example.org", "carol-secret", "Carol", "Cook", "acme");
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            // Alice owns Plans, so hers is the screen that offers the add members button.
            Store.Chat plans = server.addThread(alice, "Plans", alice, bob);
            // Carol, whom Alice knows from Bob's group, is the one she picks.
            Store.Chat team = server.addThread(bob, "Team", bob, alice, carol);
            GroupSettingsScreen.login(server);
            Chat chat = GroupSettingsScreen.chat(plans);
            Chat teamChat = GroupSettingsScreen.chat(team);
            ActivityController<ChatSettingsActivity> screen = GroupSettingsScreen.open(chat, 2);

            screen.get().findViewById(ResourceIds.chat_settings_add_members_button).performClick();
            // A null from nextStarted ends the loop below and then fails assertNotNull instead of
            // hanging.
            Intent picker = AppHost.nextStarted(screen.get(), 5000);
            // The main screen's notification permission request comes first.
            while (picker != null && picker.getComponent() == null) picker = AppHost.nextStarted(screen.get(), 5000);
            assertNotNull(picker);
            assertEquals(AddParticipantsActivity.class.getName(), picker.getComponent().getClassName());
            long account = AccountManager.getInstance(screen.get()).getCurrentAccount().getId();
            // The picker's result carries local user ids, not JIDs, so Carol's JID is mapped
            // through the cache for the current account first.
            Intent picked = new Intent().putExtra(screen.get().getString(StringResources.key_selected_users),
                    new long[] {DatabaseCache.getInstance().getUserInfoByJid(account, carol.jid).getId()});
            // Hands the picked ids to the settings screen as an OK result, as if the picker had
            // finished.
            shadowOf(screen.get()).receiveResult(picker, Activity.RESULT_OK, picked);
            assertTrue(LoggedInApp.await(() -> {
                synchronized (server.store) {
                    return plans.members.contains(carol.jid);
                }
            }));

            // Bob acts on the server directly, not through the app, so the removal reaches Alice's
            // app only from the server's side.
            GroupSettingsScreen.call(server, bob, "removeMembers",
                    Map.of("threadJid", team.jid, "removedUserJids", List.of(alice.jid)));
            // The chat counts as deleted once the cache returns null for its id.
            assertTrue(LoggedInApp.await(() -> DatabaseCache.getInstance().getChat(teamChat.getId()) == null));
        }
    }
}
