package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import app.emoji.AnalyticsTracker;
import app.ui.ResourceIds;

import config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.AppHost;

/**
 * J67: a deployment that requires reporting consent asks for it when the main screen opens. Back
 * does not get around the question; giving consent is kept, and the main screen does not ask again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportingConsentJobTest {

    @Test
    public void consentIsAskedOnceAndKept() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            // Set before logging in, so the requirement is already in place when the main screen
            // first opens.
            AppConfig.getInstance().reportingConsentRequired = true;
            LoggedInApp.login(server);
            ReportingConsentActivity consent = AuthScreens.next(LoggedInApp.main, ReportingConsentActivity.class);

            // Sends Back as a key press would; isFinishing staying false shows the screen refused
            // to close.
            consent.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(consent.isFinishing());
            consent.findViewById(ResourceIds.reporting_give_consent_button).performClick();
            assertTrue(consent.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
            assertEquals(1, consent.preferences.getInt(0, ".report_consent"));
            assertEquals(1, AnalyticsTracker.instance.consent);

            MainActivity main = (MainActivity) AppHost.open(new Intent(consent, MainActivity.class), 1).get();
            // Waits up to 1000 ms; the consent screen must not start, showing the stored consent
            // is honoured.
            assertFalse("not asked again", AuthScreens.opens(main, ReportingConsentActivity.class, 1000));
        }
    }
}
