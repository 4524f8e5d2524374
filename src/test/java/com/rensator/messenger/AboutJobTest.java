package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.ui.ResourceIds;

import com.rensator.android.library.AccountManager;

import config.AppConfig;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * J68: About shows the app's version and the help links of the server's config, whose privacy
 * button opens the page the server serves in the browser, and its licences button opens the
 * licences page in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @Test
    public void aboutShowsVersionAndOpensLicences() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            LoggedInApp.login(server);
            AccountManager accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication());
            assertTrue("the sync, with the config, ends", LoggedInApp.await(() -> !accounts.connected));
            AboutActivity screen = LoggedInApp.open(AboutActivity.class);
            assertEquals("2.9.5", ((TextView) screen.findViewById(ResourceIds.about_version_text)).getText().toString());
            assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.about_faq_button).getVisibility());

            screen.findViewById(ResourceIds.about_privacy_button).performClick();
            String privacy = shadowOf(screen).getNextStartedActivity().getDataString();
            assertEquals(server.baseUrl() + "page/privacy", privacy);
            assertEquals(200, ((HttpURLConnection) new URL(privacy).openConnection()).getResponseCode());

            screen.findViewById(ResourceIds.about_licenses_button).performClick();
            Intent browser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(AppConfig.getInstance().licensesLink, browser.getDataString());
        }
    }
}
