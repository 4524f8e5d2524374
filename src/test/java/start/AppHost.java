package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import config.AppConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.StandInServer;

/**
 * What Android does for the app, in Robolectric: the process start (the manifest's providers, the
 * sticky connectivity broadcast), each screen's lifecycle and layout, the services screens start and bind, and
 * the next screen a screen starts. The start and the job tests drive the app through it.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Points the app's settings at the stand-in server's ports. */
    public static void pointAt(StandInServer server) {
        AppConfig config = AppConfig.getInstance();
        config.baseUrl = server.baseUrl();
        config.serverUrl = server.serverUrl();
        config.xmppHost = "127.0.0.1";
        config.xmppPort = server.xmppPort();
    }

    public static Application startProcess() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Android creates the content providers of the manifest as the process starts.
        for (ProviderInfo provider : application.getPackageManager().getPackageInfo(
                application.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
        // Android keeps the last connectivity broadcast sticky: a receiver gets it as it registers.
        application.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return application;
    }

    /**
     * Opens the screen of intent and then each screen the app goes on to, up to max screens, as
     * Android would: the previous one paused, stopped and, when finishing, destroyed. Returns the last.
     */
    public static ActivityController<? extends Activity> open(Intent next, int max) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> screen = null;
        List<ActivityController<? extends Activity>> opened = new ArrayList<>();
        for (int i = 0; i < max && next != null; i++) {
            ActivityController<? extends Activity> previous = screen;
            if (previous != null) previous.pause();
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).create();
            startServices(application);
            screen.start().postCreate(null).resume().visible().topActivityResumed(true);
            opened.add(screen);
            layOut(screen.get());
            if (previous != null) previous.stop();
            if (previous != null && previous.get().isFinishing()) previous.destroy();
            next = i + 1 < max ? nextStarted(screen.get(), 30000) : null;
        }
        SCREENS.addAll(opened);
        return screen;
    }

    /** Measures and lays out the screen's window as a phone's would be, so pagers and lists build their views. */
    public static Activity layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity;
    }

    /** Creates each service the app started, as Android would, and hands its binder to those that bind it. */
    public static void startServices(Application application) throws ClassNotFoundException {
        for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; ) {
            if (!SERVICES.add(intent.getComponent().getClassName())) continue;
            Service service = Robolectric.buildService(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1).get();
            shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                    intent, intent.getComponent(), service.onBind(intent));
        }
    }

    private static final Set<String> SERVICES = new HashSet<>();

    /** The screens open has opened, to destroy once they finish. */
    private static final List<ActivityController<? extends Activity>> SCREENS = new ArrayList<>();

    /**
     * Destroys each screen that has finished, as Android does once the screen below it shows, so that
     * its views leave the window and hear the app no more (a list still scrolling in it stops).
     */
    private static void destroyFinished() {
        for (Iterator<ActivityController<? extends Activity>> i = SCREENS.iterator(); i.hasNext(); ) {
            ActivityController<? extends Activity> screen = i.next();
            if (!screen.get().isFinishing()) continue;
            i.remove();
            screen.close();
        }
    }

    /** Runs the main looper's tasks that are due, once the finished screens are destroyed. */
    public static void idle() {
        idleFor(Duration.ZERO);
    }

    /**
     * Moves the clock on by time, running the main looper's tasks as they come due, once the finished
     * screens are destroyed. Each frame moves the host's clock on by a frame's time, so an animation
     * that asks for frame after frame (a list's smooth scroll that waits for a row) gets the frames
     * due by then, as a phone's display paces them: Robolectric's own idle ran such frames forever.
     */
    public static void idleFor(Duration time) {
        destroyFinished();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + time.toMillis();
        // A task that stays first but cannot run (held behind a barrier) would hold the loop: it stops after 100000.
        for (int tasks = 0; tasks < 100000; tasks++) {
            Duration next = looper.getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() > end) break;
            looper.runOneTask();
        }
        if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
    }

    /** Runs the main looper while the app's background threads work, until the screen starts the next one. */
    public static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }
}
