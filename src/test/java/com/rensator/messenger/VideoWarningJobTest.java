/*
 * Opens the login screen three times in one test: first at the device's real SDK level, then twice
 * with Build.VERSION.SDK_INT overwritten to KITKAT_WATCH. On the first old-level screen, pressing
 * the dialog's neutral button must store the acceptance flag in the activity's preferences. The
 * second old-level screen is checked only after versionSupportChecked is set, and it must show no
 * dialog.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import start.AppHost;

/**
 * J15: on a device too old for video (before Android 5) the login screen warns once that video is
 * not supported; after the user accepts, it does not warn again. A newer device gets no warning.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWarningJobTest {

    @Test
    public void oldDeviceIsWarnedOnce() throws Exception {
        // Saved before the try so the finally block can put the real level back.
        int sdk = Build.VERSION.SDK_INT;
        try (StandInServer server = StandInServer.start()) {
            LoginActivity login = LoginScreen.open(server);
            // At the real SDK level no dialog at all appears.
            assertNull(ShadowDialog.getLatestDialog());

            // KITKAT_WATCH is API 20, the last level before Android 5 (API 21).
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT_WATCH);
            LoginActivity old = (LoginActivity) AppHost.open(new Intent(login, LoginActivity.class), 1).get();
            assertTrue(LoginScreen.await(() -> ShadowDialog.getLatestDialog() != null));
            AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(old.getString(R.string.video_is_not_supported), shadowOf(warning).getMessage().toString());
            warning.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            assertTrue(LoginScreen.await(() -> old.preferences.getBoolean(".accepted_video_unsupported", false)));

            // Clears the remembered dialog so the last check sees only what the third screen
            // shows.
            ShadowDialog.reset();
            LoginActivity again = (LoginActivity) AppHost.open(new Intent(login, LoginActivity.class), 1).get();
            assertTrue(LoginScreen.await(() -> again.versionSupportChecked));
            assertFalse("no second warning", LoginScreen.await(() -> ShadowDialog.getLatestDialog() != null));
        } finally {
            // Restores the overwritten static field so later code does not run at API 20.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
