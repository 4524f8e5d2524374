/*
 * Prepares process-wide state once at startup. It caches a root-detection result and parsed
 * /proc/cpuinfo in static fields, opens the local database and session store, installs the Picasso
 * singleton, and fills the AppConfig singleton with decoded settings. It then starts TrustKit
 * pinning with a report receiver, loads the theme and broadcasts a theme update, initialises chat
 * encryption and analytics, and finally registers Firebase from the config values set earlier. The
 * steps run in a fixed order inside onCreate, so anything later in the method can read what an
 * earlier step stored.
 */
package com.rensator.messenger;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.datatheorem.android.trustkit.TrustKit;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Scanner;

import config.AppConfig;

import config.SessionCallback;

import app.emoji.AnalyticsTracker;
import app.emoji.EventDispatcher;

import app.receiver.ReportReceiver;

import app.task2.SessionStore;

import app.store.DatabaseCache;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

public class RensatorApplication extends Application {

    /**
     * Assigned as the first step of onCreate, so every helper called later in the same method can
     * already reach the application through this field.
     */
    public static RensatorApplication instance;
    /**
     * Created during onCreate and kept on the application object, so other code reaches it through
     * instance.
     */
    public SessionStore sessionStore;

    @Override
    public final void onCreate() {
        super.onCreate();

        instance = this;

        // Root detection, evaluated once
        if (AppEnvironment.isRooted == null) {
            // isRooted is a nullable static that works as a cache. The scan runs only while it is
            // null, and its result is kept for the rest of the process.
            AppEnvironment.isRooted = isDeviceRooted();
        }

        // Read CPU info, evaluated once
        HashMap<String, String> cpuInfo = AppEnvironment.cpuInfo;
        // The static map is filled only while it is empty, so the file is parsed at most once per
        // process.
        if (cpuInfo.isEmpty()) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(new File("/proc/cpuinfo"));
                while (scanner.hasNextLine()) {
                    // Each line is split on ": ". A line such as "model name\t: X" gives the key
                    // "model name" and the value "X". A line without the separator, such as a
                    // blank line, is skipped. Text after a second ": " is dropped, and a key that
                    // appears again overwrites the earlier value in the HashMap.
                    String[] parts = scanner.nextLine().split(": ");
                    if (parts.length > 1) {
                        cpuInfo.put(parts[0].trim(), parts[1].trim());
                    }
                }
            } catch (Exception e) {
                // CPU info is optional
            } finally {
                if (scanner != null) {
                    scanner.close();
                }
            }
        }

        // getExternalFilesDir can return null when shared storage is unavailable, and then
        // externalFilesPath keeps its previous value.
        File externalFilesDir = getExternalFilesDir(null);
        if (externalFilesDir != null) {
            AppEnvironment.externalFilesPath = externalFilesDir.getAbsolutePath();
        }

        DatabaseCache.init(this);

        sessionStore = SessionStore.create(this);

        // Initialize Image Loader
        // Picasso allows one singleton per process. Setting it a second time throws, so this setup
        // must stay in onCreate, which Android runs once per process.
        Picasso.setSingletonInstance(new Picasso.Builder(getApplicationContext()).loggingEnabled(false).build());

        // Initialize AppConfig
        AppConfig appConfig = AppConfig.getInstance();
        appConfig.versionCode = 335;
        appConfig.clientSecret = AppConfig.decode("[78, 109, 77, 52, 79, 87, 90, 107, 89, 50, 70, 104, 77, 68, 65, 48, 89, 84, 65, 53, 79, 84, 74, 109, 78, 71, 77, 50, 90, 106, 78, 105, 78, 71, 73, 52, 90, 68, 100, 107, 89, 84, 66, 107, 78, 106, 104, 104, 90, 106, 74, 106, 78, 119, 61, 61]");
        appConfig.clientId = AppConfig.decode("[78, 122, 73, 51, 77, 109, 81, 50, 78, 122, 86, 107, 78, 71, 89, 51, 79, 84, 89, 53, 78, 122, 90, 107, 78, 122, 81, 121, 78, 87, 78, 108, 77, 109, 74, 109, 77, 106, 103, 51, 79, 87, 73, 48, 77, 122, 99, 50, 77, 84, 89, 53, 89, 81, 61, 61]");
        appConfig.baseUrl = AppConfig.decode("[97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 57, 112, 98, 83, 53, 104, 98, 72, 82, 108, 99, 109, 82, 108, 99, 50, 115, 117, 89, 50, 57, 116, 76, 50, 49, 122, 99, 110, 89, 118]");
        appConfig.authUrl = AppConfig.decode("[89, 87, 120, 48, 90, 88, 74, 107, 90, 88, 78, 114, 76, 109, 78, 118, 98, 81, 61, 61]");
        AppConfig.decode("[89, 87, 120, 48, 90, 88, 74, 107, 90, 88, 78, 114, 76, 109, 78, 118, 98, 81, 61, 61]");
        appConfig.tokenUrl = AppConfig.decode("[89, 87, 120, 48, 90, 88, 74, 107, 90, 88, 78, 114, 76, 109, 78, 118, 98, 81, 61, 61]");
        appConfig.logoutUrl = AppConfig.decode("[89, 87, 120, 48, 90, 88, 74, 107, 90, 88, 78, 114, 76, 109, 78, 118, 98, 81, 61, 61]");
        appConfig.loginUrl = AppConfig.decode("[101, 71, 49, 119, 99, 67, 53, 104, 98, 72, 82, 108, 99, 109, 82, 108, 99, 50, 115, 117, 89, 50, 57, 116]");
        // The decoded text is parsed with Integer.valueOf. A non-numeric result throws
        // NumberFormatException, which aborts onCreate before any later step runs.
        appConfig.retryCount = Integer.valueOf(AppConfig.decode("[78, 68, 81, 122]"));
        appConfig.connectTimeout = 3000;
        appConfig.readTimeout = 60000;
        appConfig.cacheEnabled = true;
        appConfig.logEnabled = true;
        appConfig.secureStorage = true;
        appConfig.debugMode = true;
        appConfig.webViewUrl = AppConfig.decode("[97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 56, 120, 79, 68, 104, 109, 79, 87, 69, 49, 78, 109, 89, 51, 79, 84, 89, 48, 78, 106, 99, 120, 79, 84, 81, 51, 78, 122, 77, 52, 77, 68, 107, 52, 78, 87, 86, 106, 78, 84, 73, 53, 78, 69, 66, 122, 90, 87, 53, 48, 99, 110, 107, 117, 89, 87, 120, 48, 90, 88, 74, 107, 90, 88, 78, 114, 76, 109, 78, 118, 98, 83, 56, 48]");
        appConfig.pushEnabled = true;
        appConfig.chatEnabled = true;
        appConfig.fileSharingEnabled = true;
        appConfig.emojiEnabled = true;
        appConfig.profileEnabled = true;
        appConfig.searchEnabled = true;
        appConfig.analyticsEnabled = true;
        appConfig.crashReporting = false;
        appConfig.strictMode = false;
        appConfig.packageName = "com.rensator.messenger";
        appConfig.senderId = AppConfig.decode("[77, 84, 85, 120, 78, 106, 65, 50, 78, 68, 81, 119, 78, 84, 89, 52]");
        appConfig.projectId = AppConfig.decode("[89, 87, 120, 48, 90, 88, 74, 107, 90, 88, 78, 114, 76, 87, 70, 117, 90, 72, 74, 118, 97, 87, 81, 61]");
        appConfig.applicationId = AppConfig.decode("[77, 84, 111, 120, 78, 84, 69, 50, 77, 68, 89, 48, 78, 68, 65, 49, 78, 106, 103, 54, 89, 87, 53, 107, 99, 109, 57, 112, 90, 68, 111, 51, 89, 109, 82, 107, 78, 87, 82, 108, 78, 87, 90, 105, 78, 106, 77, 120, 78, 71, 74, 108]");
        appConfig.apiKey = AppConfig.decode("[81, 85, 108, 54, 89, 86, 78, 53, 81, 84, 70, 50, 82, 110, 104, 106, 77, 72, 65, 116, 97, 69, 111, 50, 85, 72, 112, 84, 81, 122, 104, 75, 90, 122, 66, 121, 84, 86, 78, 82, 90, 85, 74, 114, 101, 70, 56, 53, 87, 109, 82, 114]");
        appConfig.appName = AppConfig.decode("[89, 87, 53, 107, 99, 109, 57, 112, 90, 67, 49, 109, 89, 50, 48, 61]");
        appConfig.providerUrl = AppConfig.decode("[89, 50, 57, 116, 76, 109, 70, 115, 100, 71, 86, 121, 90, 71, 86, 122, 97, 121, 53, 116, 90, 88, 78, 122, 90, 87, 53, 110, 90, 88, 73, 61]");
        appConfig.databaseUrl = AppConfig.decode("[89, 51, 86, 84, 83, 51, 108, 71, 100, 49, 89, 121, 81, 122, 108, 80, 77, 108, 100, 113, 101, 109, 53, 111, 78, 86, 100, 113, 90, 48, 70, 83, 77, 109, 115, 49, 98, 85, 53, 88, 87, 69, 115, 61]");
        appConfig.authorityUrl = AppConfig.decode("[81, 110, 104, 116, 77, 109, 74, 118, 86, 86, 86, 117, 81, 48, 70, 79, 79, 86, 90, 113, 90, 109, 74, 122, 82, 106, 104, 54, 84, 85, 100, 113, 89, 85, 104, 90, 81, 122, 81, 119, 90, 88, 69, 61]");
        appConfig.serverUrl = AppConfig.decode("[84, 68, 82, 72, 85, 87, 120, 114, 90, 86, 112, 54, 87, 84, 81, 119, 83, 71, 116, 78, 83, 87, 100, 120, 99, 87, 69, 50, 85, 69, 104, 120, 97, 87, 70, 73, 85, 110, 86, 110, 89, 108, 73, 61]");
        appConfig.tokenSecret = AppConfig.decode("[85, 50, 112, 75, 82, 69, 116, 97, 83, 84, 86, 52, 78, 50, 73, 48, 82, 72, 77, 49, 82, 108, 100, 48, 81, 48, 116, 70, 99, 86, 66, 107, 98, 49, 90, 108, 97, 122, 104, 48, 89, 109, 56, 61]");
        appConfig.primaryColor = -14472137;
        appConfig.primaryDarkColor = -16579579;
        appConfig.accentColor = -10985624;
        appConfig.linkColor = -10438584;
        appConfig.toolbarColor = -6039917;
        appConfig.buttonColor = -10438584;
        appConfig.iconColor = -6039917;
        appConfig.tintColor = -10438584;
        appConfig.highlightColor = -10438584;
        appConfig.successColor = -16711936;
        appConfig.channelName = AppConfig.decode("[90, 50, 86, 117, 90, 88, 74, 104, 98, 65, 61, 61]");
        appConfig.versionName = "2.9.5";
        appConfig.buildNumber = 335;
        // getLanguage returns the lowercase ISO 639 code, so only a default locale whose language
        // is "nl" selects the first help URL. Every other language, including a locale that only
        // has the country set to the Netherlands, gets the second one.
        boolean nlLanguage = Locale.getDefault().getLanguage().equals("nl");
        appConfig.helpUrl = nlLanguage ?
                AppConfig.decode("[97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 57, 112, 98, 83, 53, 104, 98, 72, 82, 108, 99, 109, 82, 108, 99, 50, 115, 117, 89, 50, 57, 116, 76, 51, 66, 49, 89, 109, 120, 112, 89, 121, 57, 107, 98, 50, 78, 49, 98, 87, 86, 117, 100, 72, 77, 118, 98, 71, 108, 105, 99, 121, 57, 117, 98, 67, 57, 104, 98, 109, 82, 121, 98, 50, 108, 107, 76, 109, 104, 48, 98, 87, 119, 61]") :
                AppConfig.decode("[97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 57, 112, 98, 83, 53, 104, 98, 72, 82, 108, 99, 109, 82, 108, 99, 50, 115, 117, 89, 50, 57, 116, 76, 51, 66, 49, 89, 109, 120, 112, 89, 121, 57, 107, 98, 50, 78, 49, 98, 87, 86, 117, 100, 72, 77, 118, 98, 71, 108, 105, 99, 121, 57, 108, 98, 105, 57, 104, 98, 109, 82, 121, 98, 50, 108, 107, 76, 109, 104, 48, 98, 87, 119, 61]");

        // TrustKit builds its pinning policy from the app's network security configuration. It is
        // started before the receiver below is registered, which listens on the local broadcast
        // action that TrustKit's background reporter uses for validation reports.
        TrustKit.initializeWithNetworkSecurityConfiguration(this);

        // Listen for TrustKit validation reports
        LocalBroadcastManager.getInstance(this).registerReceiver(new ReportReceiver(1),
                new IntentFilter("com.datatheorem.android.trustkit.reporting.BackgroundReporter:REPORT_VALIDATION_EVENT"));

        // standardTheme is assigned before loadCustomTheme runs. The ThemeUpdateMessage is
        // dispatched only after both calls, so listeners react after the theme has been loaded.
        android.support.v4.media.session.ThemeColors.standardTheme = new SessionCallback(true);
        android.support.v4.media.session.ThemeColors.loadCustomTheme();

        // Dispatch theme update
        EventDispatcher.getInstance().dispatch(new ThemeUpdateMessage());

        ChatHelper.initEncryption(this);

        AnalyticsTracker.instance = new AnalyticsTracker(this);

        // Register the application options; application id and API key are required
        String applicationId = appConfig.applicationId;
        // checkNotEmpty throws IllegalArgumentException on a null or empty string, which stops
        // startup before Firebase is registered. The project id and sender id are not checked and
        // pass through as they are.
        Preconditions.checkNotEmpty(applicationId, "ApplicationId must be set.");
        String projectId = appConfig.projectId;
        String apiKey = appConfig.apiKey;
        Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.");
        // Every value comes from the AppConfig fields set earlier in this method, so this
        // registration must stay after that block.
        String senderId = appConfig.senderId;
        // The options leave the fields that are not used unset.
        FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApplicationId(applicationId).setApiKey(apiKey)
                .setGcmSenderId(senderId).setProjectId(projectId).build());
    }

    /**
     * Returns true as soon as any check matches, trying them in this order: build tags containing
     * "test-keys", a file at one of the listed su or Superuser paths, then an installed package
     * from the list. Only below Android 8.0 (API 26) does it also run "which su". Any other
     * outcome returns false.
     */
    private boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }

        String[] suPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
                "/data/local/xbin/su", "/su/bin/su", "/system/bin/.ext/su",
                "/system/usr/we-need-root/su", "/cache/su", "/data/su", "/dev/su"};
        // A Throwable from one path is swallowed, so a path that cannot be inspected counts as not
        // found and the loop moves on to the next one.
        for (String path : suPaths) {
            try {
                File file = new File(path);
                if (!file.getAbsolutePath().equals(path)) {
                    return true;
                }
                if (file.exists()) {
                    return true;
                }
            } catch (Throwable e) {
                // Ignore paths that cannot be checked
            }
        }

        String[] rootPackages = {"com.noshufou.android.su", "com.noshufou.android.su.elite",
                "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.thirdparty.superuser",
                "com.yellowes.su", "com.topjohnwu.magisk", "com.kingroot.kinguser", "com.kingo.root",
                "com.smedialink.oneclickroot", "com.zhiqupk.root.global", "com.alephzain.framaroot",
                "com.koushikdutta.rommanager", "com.koushikdutta.rommanager.license",
                "com.dimonvideo.luckypatcher", "com.chelpus.lackypatch", "com.ramdroid.appquarantine",
                "com.ramdroid.appquarantinepro", "com.android.vending.billing.InAppBillingService.COIN",
                "com.chelpus.luckypatcher", "com.devadvance.rootcloak", "com.devadvance.rootcloak2",
                "com.devadvance.rootcloakplus", "de.robv.android.xposed.installer",
                "com.saurik.substrate", "com.zachspong.temprootremovejb", "com.amphoras.hidemyroot",
                "com.amphoras.hidemyrootadfree", "com.formyhm.hiderootPremium", "com.formyhm.hideroot"};
        // getPackageInfo throws NameNotFoundException when the package is not installed. Any
        // lookup that returns normally therefore means that package is present.
        for (String packageName : rootPackages) {
            PackageManager packageManager = getPackageManager();
            try {
                packageManager.getPackageInfo(packageName, 1);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // Package not installed
            }
        }

        // On API 26 and later the method returns false here, so the process-spawning check below
        // is reached only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return false;
        }

        // Older devices: look up the su binary
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            // Only the first line of the command's output is read. Any printed path counts as su
            // being found, while empty output gives null and therefore false. A failure to start
            // the command is caught below and also yields false.
            return new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
        } catch (Throwable e) {
            return false;
        } finally {
            // The child process is destroyed on every exit path, including the early return, so no
            // process is left running after the check.
            if (process != null) {
                process.destroy();
            }
        }
    }
}
