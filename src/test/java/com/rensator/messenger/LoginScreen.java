package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import start.AppHost;

/** The app started from its launcher without credentials, up to the login screen, for the login jobs' tests. */
final class LoginScreen {

    private LoginScreen() {
    }

    static LoginActivity open(StandInServer server) throws Exception {
        AppHost.pointAt(server);
        Application application = AppHost.startProcess();
        Activity screen = AppHost.open(Intent.makeMainActivity(new ComponentName(application, RootActivity.class)), 2).get();
        assertTrue("the app routes to the login screen, not " + screen, screen instanceof LoginActivity);
        // The version check and the identity providers are fetched as the screen resumes.
        await(() -> ((LoginActivity) screen).versionSupportChecked);
        return (LoginActivity) screen;
    }

    /** The text of the next toast the app shows, waiting up to ten seconds for one. */
    static String toast() throws InterruptedException {
        await(() -> ShadowToast.getLatestToast() != null);
        if (ShadowToast.getLatestToast() == null) return null;
        String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_text))
                .getText().toString();
        ShadowToast.reset();
        return text;
    }

    /** Runs the main looper while the app's threads work, until done holds or thirty seconds pass. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppHost.idle();
            if (done.getAsBoolean()) return true;
        }
        return done.getAsBoolean();
    }
}
