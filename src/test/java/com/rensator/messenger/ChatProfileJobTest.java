/*
 * Seeds a group in which Bob has posted, logs Alice in, opens the group's chat and clicks the
 * avatar on Bob's message row. The next intent the chat screen starts must target ProfileActivity
 * and carry, under the selected users key, Bob's local user id as the database cache gives it for
 * Alice's current account.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import app.store.DatabaseCache;
import app.ui.StringResources;
import app.ui2.MessageView;

import com.rensator.android.library.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/** J45: in a group chat the user taps the avatar of another member's message; that member's profile opens. */
@RunWith(RobolectricTestRunner.class)
public class ChatProfileJobTest {

    @Test
    public void avatarOpensMemberProfile() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat team = server.addThread(alice, "Team", alice, bob);
            server.store.addMessage(team, bob.jid, null, "Hi team");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chat = ChatFeatureScreens.openChat(main, "Team");
            // The row is found by its text and cast to MessageView to reach its avatar view.
            MessageView row = (MessageView) MenuScreens.rowShowing(chat.chatView.messagesListView, "Hi team");
            row.avatar.performClick();

            Intent opened = AppHost.nextStarted(chat, 5000);
            assertNotNull(opened);
            assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
            long account = AccountManager.getInstance(chat).getCurrentAccount().getId();
            // getLongExtra falls back to -1, so a missing extra fails the comparison instead of
            // throwing.
            assertEquals(DatabaseCache.getInstance().getUserInfoByJid(account, bob.jid).getId(),
                    opened.getLongExtra(chat.getString(StringResources.key_selected_users), -1));
        }
    }
}
