package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.ui.ResourceIds;
import app.ui.StringResources;

import com.rensator.android.library.AccountManager;

import config.AppConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * J68: About shows the app's version and the help links of the server's config, each row under its
 * word: FAQ opens its page in the app, Privacy policy the page the server serves in the browser, and
 * Licenses the licences page in the browser.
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
            Intent faq = tap(screen, "FAQ");
            assertEquals(WebActivity.class.getName(), faq.getComponent().getClassName());
            assertEquals(server.baseUrl() + "page/faq", faq.getStringExtra(screen.getString(StringResources.key_web_url)));

            String privacy = tap(screen, "Privacy policy").getDataString();
            assertEquals(server.baseUrl() + "page/privacy", privacy);
            assertEquals(200, ((HttpURLConnection) new URL(privacy).openConnection()).getResponseCode());

            Intent browser = tap(screen, "Licenses");
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(AppConfig.getInstance().licensesLink, browser.getDataString());
        }
    }

    /** Touches the middle of the laid-out word on the screen, as a finger does, and returns what it opens. */
    private static Intent tap(AboutActivity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        View root = screen.getWindow().getDecorView();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("About shows " + word, found.size() == 1 && found.get(0).isShown() && found.get(0).getHeight() > 0);
        int[] at = new int[2];
        found.get(0).getLocationInWindow(at);
        float x = at[0] + found.get(0).getWidth() / 2f, y = at[1] + found.get(0).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }
}
