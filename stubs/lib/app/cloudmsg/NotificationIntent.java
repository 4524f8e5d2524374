// Stands in for a received message of Firebase Cloud Messaging (Firebase cannot be had here).
package app.cloudmsg;

import android.content.Intent;

public final class NotificationIntent {
    public final Intent intent;

    public NotificationIntent(final Intent intent) {
        this.intent = intent;
    }
}
