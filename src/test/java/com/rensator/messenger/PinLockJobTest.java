package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import app.ui.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import start.AppHost;

/**
 * J66: in Settings the user turns the PIN on; 1234 is refused as unsafe, 1357 typed twice is kept.
 * Once the last unlock is over a minute old, the next screen asks for the PIN: a wrong one is
 * refused and the screen stays, the right one goes on into the app. Turning the PIN off again asks
 * for it once more.
 */
@RunWith(RobolectricTestRunner.class)
public class PinLockJobTest {

    private static final int[] RINGS = {ResourceIds.number_zero_pin_ring, ResourceIds.number_one_pin_ring,
            ResourceIds.number_two_pin_ring, ResourceIds.number_three_pin_ring, ResourceIds.number_four_pin_ring,
            ResourceIds.number_five_pin_ring, ResourceIds.number_six_pin_ring, ResourceIds.number_seven_pin_ring,
            ResourceIds.number_eight_pin_ring, ResourceIds.number_nine_pin_ring};

    @Test
    public void pinIsSetAskedForAndTurnedOff() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            LoggedInApp.login(server);
            SettingsActivity settings = LoggedInApp.open(SettingsActivity.class);
            settings.findViewById(ResourceIds.setting_use_pin).performClick();
            PinActivity choose = AuthScreens.next(settings, PinActivity.class);
            // Digits that change by 3 or less in all are not safe: the choice starts over.
            type(choose, "1234");
            assertTrue(choose.firstPinChoice.isEmpty());
            assertTrue(choose.pinCode.isEmpty());
            type(choose, "1357");
            type(choose, "1357");
            // The device asks whether fingerprint may be used; the user declines.
            ShadowActivity.PermissionsRequest asked = shadowOf(choose).getLastRequestedPermission();
            assertNotNull("the fingerprint permission is asked for", asked);
            choose.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_DENIED});
            assertTrue(LoggedInApp.await(choose::isFinishing));
            AuthScreens.returnResult(settings, choose);
            assertTrue(settings.usePinToggle.toggleButton.on);
            assertTrue(settings.preferences.getBoolean(".use_pin", false));

            // A minute passes without the app in use.
            PinActivity.lastUnlockTime = System.currentTimeMillis() - 61000;
            MainActivity main = (MainActivity) AppHost.open(new Intent(settings, MainActivity.class), 1).get();
            assertTrue(main.isFinishing());
            PinActivity unlock = AuthScreens.next(main, PinActivity.class);
            type(unlock, "2468");
            assertEquals(1, settings.preferences.getInt(0, ".pin_attempts"));
            assertTrue(BackgroundJobs.await(() -> unlock.pinCode.isEmpty()));
            assertFalse(unlock.isFinishing());
            type(unlock, "1357");
            Intent next = AppHost.nextStarted(unlock, 5000);
            assertNotNull("the right PIN goes on into the app", next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(unlock.isFinishing());

            settings.findViewById(ResourceIds.setting_use_pin).performClick();
            PinActivity verify = AuthScreens.next(settings, PinActivity.class);
            type(verify, "1357");
            assertTrue(verify.isFinishing());
            AuthScreens.returnResult(settings, verify);
            assertFalse(settings.usePinToggle.toggleButton.on);
            assertFalse(settings.preferences.getBoolean(".use_pin", true));
        }
    }

    private static void type(PinActivity pin, String digits) {
        for (char digit : digits.toCharArray()) pin.findViewById(RINGS[digit - '0']).performClick();
    }

}
