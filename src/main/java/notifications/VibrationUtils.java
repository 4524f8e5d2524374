package notifications;

import android.app.Notification;
import android.app.NotificationChannel;

import config.AppConfig;

/**
 * Settings of the notification channels (API 26+) that differ between the message channels and
 * the quiet ones.
 */
public final class VibrationUtils {

    private VibrationUtils() {
    }

    /**
     * Quiet channels put no badge on the launcher icon.
     */
    public static void configureQuiet(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    /**
     * The background service notification is not shown on the lock screen.
     */
    public static void configureBackground(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
    }

    public static void configureMessages(NotificationChannel channel) {
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    public static void configureMessageLights(NotificationChannel channel) {
        channel.enableLights(true);
        channel.setLightColor(AppConfig.getInstance().ledColor);
    }

    /**
     * No channel of the app breaks through Do Not Disturb.
     */
    public static void configureDefaults(NotificationChannel channel) {
        channel.setBypassDnd(false);
    }
}
