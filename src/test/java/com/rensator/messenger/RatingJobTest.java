package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import app.emoji.PreferenceStore;
import app.ui.ResourceIds;

import com.rensator.android.library.AccountManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J97: after the user has sent messages in a chat and goes back to the main screen, the app asks
 * for a rating; it asks again at most every 26 weeks.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingJobTest {

    @Test
    public void asksForRatingAfterSendingAtMostEvery26Weeks() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat thread = server.addThread(alice, "Standup", bob);
            server.store.addMessage(thread, alice.jid, null, "Morning all");
            AppHost.pointAt(server);
            AppHost.startProcess();
            assertTrue(AccountManager.getInstance(RuntimeEnvironment.getApplication()).login("alice@example.org", "alice-secret"));
            ActivityController<? extends Activity> main = AppHost.open(Intent.makeMainActivity(
                    new ComponentName(RuntimeEnvironment.getApplication(), RootActivity.class)), 2);
            PreferenceStore preferences = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());

            sendAndGoBack(main, "Hello");
            assertTrue("the rating is asked", preferences.getLong(0L, ".last_ask_rating_date") > 0L);
            long asked = preferences.getLong(0L, ".last_ask_rating_date");
            assertTrue(System.currentTimeMillis() - asked < 60000L);
            // A second later the main screen asks the review service (no Play Store here: it fails quietly).
            AppHost.idleFor(Duration.ofSeconds(2));

            sendAndGoBack(main, "Hello again");
            assertEquals("not asked again within 26 weeks", asked, preferences.getLong(0L, ".last_ask_rating_date"));

            preferences.putLong(asked - 15724800000L, ".last_ask_rating_date");
            sendAndGoBack(main, "Half a year later");
            assertTrue("asked again after 26 weeks", preferences.getLong(0L, ".last_ask_rating_date") >= asked);
        }
    }

    /** Opens the chat from the main screen, sends text in it and goes back to the main screen. */
    private static void sendAndGoBack(ActivityController<? extends Activity> main, String text) throws Exception {
        main.pause();
        ChatActivity chatScreen = CallScreens.openChat((MainActivity) main.get(), "Standup");
        int sent = chatScreen.chatView.getMessagesSent();
        chatScreen.chatView.chatTextInput.setText(text);
        chatScreen.findViewById(ResourceIds.send_button).performClick();
        assertTrue("the message is sent", LoggedInApp.await(() -> chatScreen.chatView.getMessagesSent() > sent));
        chatScreen.finish();
        main.resume();
    }
}
