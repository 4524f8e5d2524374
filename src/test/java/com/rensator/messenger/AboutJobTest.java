package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.ui.ResourceIds;

import config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** J68: About shows the app's version, and its licences button opens the licences page in the browser. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @Test
    public void aboutShowsVersionAndOpensLicences() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            LoggedInApp.login(server);
            AboutActivity screen = LoggedInApp.open(AboutActivity.class);
            assertEquals("2.9.5", ((TextView) screen.findViewById(ResourceIds.about_version_text)).getText().toString());

            screen.findViewById(ResourceIds.about_licenses_button).performClick();
            Intent browser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(AppConfig.getInstance().licensesLink, browser.getDataString());
        }
    }
}
