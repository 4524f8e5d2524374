package com.rensator.messenger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.ResourceIds;

import com.rensator.messenger.components.OptionToggle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** J65: the user switches call vibration off in Settings; the setting is kept and the screen shows it off when opened again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void toggledSettingIsKept() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            LoggedInApp.login(server);
            SettingsActivity screen = LoggedInApp.open(SettingsActivity.class);
            OptionToggle vibrate = screen.findViewById(ResourceIds.setting_conference_vibrate);
            assertTrue(vibrate.toggleButton.on);
            vibrate.performClick();
            screen.findViewById(ResourceIds.settings_back_button).performClick();
            assertTrue(screen.isFinishing());

            SettingsActivity reopened = LoggedInApp.open(SettingsActivity.class);
            assertFalse(((OptionToggle) reopened.findViewById(ResourceIds.setting_conference_vibrate)).toggleButton.on);
            assertFalse(reopened.preferences.getBoolean(".call_notification_vibrate", true));
        }
    }
}
