/*
 * Points the app at a StandInServer that holds no users, starts the app process and launches
 * RootActivity with the launcher's MAIN intent, then checks which screen it routes to.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.AppHost;

/** J2: started from the launcher with no account, the splash screen locks its orientation, shows the logo and goes on to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobTest {

    @Test
    public void noAccountGoesToLogin() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            AppHost.pointAt(server);
            Application application = AppHost.startProcess();
            // makeMainActivity builds the ACTION_MAIN intent with the launcher category, as a
            // launcher sends it.
            RootActivity root = (RootActivity) AppHost.open(
                    Intent.makeMainActivity(new ComponentName(application, RootActivity.class)), 1).get();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, root.getRequestedOrientation());
            assertNotNull("the splash shows its logo", root.logoView);

            // With no account logged in, the splash routes to LoginActivity and finishes itself.
            Intent next = RoutingScreens.nextScreen(root);
            assertNotNull(next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(root.isFinishing());
        }
    }
}
