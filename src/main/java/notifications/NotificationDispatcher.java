package notifications;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Posts and cancels the app's notifications by id.
 */
public final class NotificationDispatcher {

    public final NotificationManagerCompat manager;

    public NotificationDispatcher(Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }

    /**
     * Without the permission to post notifications (API 33+) nothing is shown.
     */
    public void show(int id, Notification notification) {
        try {
            manager.notify(id, notification);
        } catch (SecurityException e) {
            // Notifications not allowed
        }
    }

    public void notify(int id, Notification notification) {
        show(id, notification);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
