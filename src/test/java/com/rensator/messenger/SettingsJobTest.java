/*
 * Drives one end-to-end check against a StandInServer in which Alice logs in, opens the
 * incoming-call screen for a team thread through callScreen, switches the conference vibrate
 * toggle off in SettingsActivity, then reopens Settings and the call screen to see the change
 * hold. The Robolectric shadow of the application's Vibrator is read after each call screen opens.
 * The first call screen is taken down before Settings opens, so that the second reading comes from
 * the new screen alone.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;

import app.ui.ResourceIds;
import app.ui.StringResources;

import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.OptionToggle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J65: the user switches call vibration off in Settings; the setting is kept, the screen shows it
 * off when opened again, and an incoming call's screen then rings without vibrating. On Android 8
 * and later the notification settings entry, which opens the system's settings, shows in place of
 * the older in-app rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void toggledSettingIsKept() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat team = server.addThread(bob, "Team", bob, alice);
            JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            // Maps the server's Store.Chat to the app-side Chat whose id the call screen is
            // started with.
            Chat chat = RoutingScreens.chat(team);
            // This is the application's vibrator service, and its Robolectric shadow reports
            // whether a vibration is running.
            Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            ActivityController<?> ringing = callScreen(chat);
            assertTrue("the call screen vibrates", shadowOf(vibrator).isVibrating());
            // Takes the first call screen through pause, stop and destroy so it no longer runs
            // when the second call screen opens.
            ringing.pause().stop().destroy();

            SettingsActivity screen = LoggedInApp.open(SettingsActivity.class);
            assertFalse("the older in-app rows are hidden", screen.findViewById(ResourceIds.setting_vibrate_message_notification).isShown());
            assertFalse(screen.findViewById(ResourceIds.setting_conversation_ringtone).isShown());
            OptionToggle vibrate = screen.findViewById(ResourceIds.setting_conference_vibrate);
            // Call vibration starts out on before the user touches it.
            assertTrue(vibrate.toggleButton.on);
            vibrate.performClick();
            screen.findViewById(ResourceIds.settings_back_button).performClick();
            assertTrue(screen.isFinishing());

            // A fresh SettingsActivity instance, so the toggle's state has to come from what was
            // stored rather than from the old view.
            SettingsActivity reopened = LoggedInApp.open(SettingsActivity.class);
            assertFalse(((OptionToggle) reopened.findViewById(ResourceIds.setting_conference_vibrate)).toggleButton.on);
            // Reading with a default of true means a missing key would read as on, so false shows
            // the off value was actually written.
            assertFalse(reopened.preferences.getBoolean(".call_notification_vibrate", true));
            // The returned controller is not needed here, because only the vibrator's state is
            // checked.
            callScreen(chat);
            assertFalse("with call vibration off the call screen does not vibrate", shadowOf(vibrator).isVibrating());

            assertTrue(reopened.findViewById(ResourceIds.settings_notifications_settings).isShown());
            reopened.findViewById(ResourceIds.settings_notifications_settings).performClick();
            // getNextStartedActivity takes the intent the screen started from Robolectric's
            // record, showing the entry hands off to the system's notification settings for the
            // app.
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(reopened).getNextStartedActivity().getAction());
        }
    }

    /** The incoming call's screen for chat, as the call notification opens it. */
    private static ActivityController<?> callScreen(Chat chat) throws Exception {
        // Opens the call screen directly with the chat's id stored under the key_chat_id string,
        // and returns the controller so the caller can drive its lifecycle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallNotifyActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(StringResources.key_chat_id), chat.getId());
        return AppHost.open(intent, 1);
    }
}
