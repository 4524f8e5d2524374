package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.rensator.android.library.AccountManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/** The app started against the stand-in server and logged in as one of its users, as the job tests begin. */
final class LoggedInApp {

    private LoggedInApp() {
    }

    /** The main screen the app reached after the login. */
    static MainActivity main;

    /** Logs a user in as the login screen does, then starts the app from its launcher up to the main screen. */
    static Store.User login(StandInServer server) throws Exception {
        AppHost.pointAt(server);
        Application application = AppHost.startProcess();
        Store.User user = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
        assertTrue(AccountManager.getInstance(application).login("alice@example.org", "alice-secret"));
        Activity screen = AppHost.open(Intent.makeMainActivity(new ComponentName(application, RootActivity.class)), 2).get();
        assertTrue("the app routes to the main screen, not " + screen, screen instanceof MainActivity);
        main = (MainActivity) layOut(screen);
        return user;
    }

    /** Opens screen as the app's menu opens it. */
    static <T extends Activity> T open(Class<T> screen) throws Exception {
        ActivityController<? extends Activity> controller =
                AppHost.open(new Intent(RuntimeEnvironment.getApplication(), screen), 1);
        return screen.cast(layOut(controller.get()));
    }

    /** Measures and lays out the screen's window as a phone's would be, so pagers and lists build their views. */
    static Activity layOut(Activity activity) {
        return AppHost.layOut(activity);
    }

    /**
     * Runs the main looper while the app's threads work, until done holds or thirty seconds pass. The
     * clock moves as the time passes, so tasks the app posts for later come due as on a device.
     */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppHost.idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
        }
        return done.getAsBoolean();
    }
}
