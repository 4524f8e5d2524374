/*
 * Static helpers that wrap NotificationChannel and NotificationChannelGroup. Each call performs
 * one platform operation, and the two group factories fix their ids and display names. These
 * platform classes exist only from Android O, so callers need that API level.
 */
package app.platform;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;

public abstract class NotificationChannels {
    /**
     * Importance comes first here, unlike in the NotificationChannel constructor, which takes it
     * last.
     */
    public static NotificationChannel createChannel(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }

    public static NotificationChannelGroup createMessageGroup() {
        return new NotificationChannelGroup("message_group", "Messages");
    }

    public static void setupNotificationChannels() {
    }

    public static void enableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(true);
    }

    public static void disableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(false);
    }

    public static NotificationChannelGroup createCallGroup() {
        return new NotificationChannelGroup("call_group", "Calls");
    }

    public static void enableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }

    public static void disableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(false);
    }

    public static void disableSound(NotificationChannel notificationChannel) {
        // A null sound URI together with null audio attributes makes the channel silent.
        notificationChannel.setSound(null, null);
    }
}
