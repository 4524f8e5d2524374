package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.StringResources;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J3 (and J2's route with an account): a redirect link to a group chat starts the app, which goes on to the main screen and
 * opens that chat; while the app runs, the launcher reaches the main screen and links to a one-to-one and a group chat open theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    @Test
    public void redirectLinkOpensChat() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat team = server.addThread(bob, "Team", bob, alice);
            Store.Chat withBob = server.store.conversationBetween(alice.jid, bob.jid);
            server.store.addMessage(withBob, bob.jid, null, "Hi Alice");
            // Alice logged in earlier: the login screen's sync brought her chats.
            RoutingScreens.login(server);
            AccountManager accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication());
            accounts.startSync(true);
            Chat chat = RoutingScreens.chat(team);
            assertNotNull(chat);
            String account = accounts.getCurrentAccount().getJid();
            assertEquals("the link starts the app", chat.getId(), openedBy(account, team.jid));

            // The app and its ChatService run on: the launcher goes on to the main screen, and
            // further links open their chats.
            Activity root = AppHost.open(Intent.makeMainActivity(
                    new ComponentName(RuntimeEnvironment.getApplication(), RootActivity.class)), 1).get();
            Intent toMain = RoutingScreens.nextScreen(root);
            assertNotNull("the launcher goes on to the main screen", toMain);
            assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
            // A one-to-one chat's link names its conversation, which the sync brought with Bob.
            Chat[] withBobHere = new Chat[1];
            assertTrue(LoggedInApp.await(() ->
                    (withBobHere[0] = accounts.findUserChat(accounts.getCurrentAccount(), withBob.conversation)) != null));
            assertEquals("a link to a one-to-one chat", withBobHere[0].getId(), openedBy(account, withBob.conversation));
            assertEquals("a link to a group chat", chat.getId(), openedBy(account, team.jid));
        }
    }

    /** Follows a redirect link to chatJid of account as Android hands it to the app; the id of the chat the main screen opens. */
    private static long openedBy(String account, String chatJid) throws Exception {
        Uri link = Uri.parse("https://" + RuntimeEnvironment.getApplication().getString(R.string.app_redirect_url)
                + "/redirect/" + base64(account) + "/" + base64(chatJid));
        Intent view = new Intent(Intent.ACTION_VIEW, link).setClassName(RuntimeEnvironment.getApplication(), RootActivity.class.getName());
        Activity root = AppHost.open(view, 1).get();
        Intent toMain = RoutingScreens.nextScreen(root);
        assertNotNull("the splash goes on to the main screen", toMain);
        MainActivity main = (MainActivity) AppHost.open(toMain, 1).get();

        Intent opened = RoutingScreens.nextScreen(main);
        assertNotNull("the main screen opens the chat", opened);
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        return opened.getLongExtra(main.getString(StringResources.key_chat_id), -1);
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
