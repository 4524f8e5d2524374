package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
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

/** J3 (and J2's route with an account): a redirect link to a group chat starts the app, which goes on to the main screen and opens that chat. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    @Test
    public void redirectLinkOpensChat() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat team = server.addThread(bob, "Team", bob, alice);
            // Alice logged in earlier: the login screen's sync brought her chats.
            RoutingScreens.login(server);
            AccountManager.getInstance(RuntimeEnvironment.getApplication()).startSync(true);
            Chat chat = RoutingScreens.chat(team);
            assertNotNull(chat);

            String account = AccountManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentAccount().getJid();
            Uri link = Uri.parse("https://" + RuntimeEnvironment.getApplication().getString(R.string.app_redirect_url)
                    + "/redirect/" + base64(account) + "/" + base64(team.jid));
            Intent view = new Intent(Intent.ACTION_VIEW, link).setClassName(RuntimeEnvironment.getApplication(), RootActivity.class.getName());
            Activity root = AppHost.open(view, 1).get();
            Intent toMain = RoutingScreens.nextScreen(root);
            MainActivity main = (MainActivity) AppHost.open(toMain, 1).get();

            Intent opened = RoutingScreens.nextScreen(main);
            assertNotNull("the main screen opens the chat", opened);
            assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(chat.getId(), opened.getLongExtra(main.getString(StringResources.key_chat_id), -1));
        }
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
