package extenders;

import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import conversation.ConversationPayload;
import notifications.NotificationBuilder;

/**
 * Extra parts for watches (background picture, display flags) and car displays (large icon,
 * unread conversation), added to a notification with extend(builder).
 */
public final class ARCompatExtender {

    public static final int FLAG_CONTENT_INTENT_AVAILABLE_OFFLINE = 1;
    public static final int FLAG_START_SCROLL_BOTTOM = 8;
    public static final int FLAG_HINT_AVOID_BACKGROUND_CLIPPING = 16;

    public final int flags;
    public Bitmap background;
    public Bitmap largeIcon;
    public ConversationPayload unreadConversation;

    public ARCompatExtender() {
        this(0, true);
    }

    /**
     * flags are the watch display flags; contentIntentAvailableOffline adds the flag that lets a
     * watch open the content intent without the phone.
     */
    public ARCompatExtender(int flags, boolean contentIntentAvailableOffline) {
        this.flags = contentIntentAvailableOffline ? flags | FLAG_CONTENT_INTENT_AVAILABLE_OFFLINE : flags;
    }

    public void extend(NotificationBuilder builder) {
        builder.extenders.add(this);
    }

    public void applyTo(NotificationCompat.Builder builder) {
        final NotificationCompat.WearableExtender wearable = new NotificationCompat.WearableExtender()
                .setContentIntentAvailableOffline((flags & FLAG_CONTENT_INTENT_AVAILABLE_OFFLINE) != 0)
                .setStartScrollBottom((flags & FLAG_START_SCROLL_BOTTOM) != 0)
                .setHintAvoidBackgroundClipping((flags & FLAG_HINT_AVOID_BACKGROUND_CLIPPING) != 0);
        if (background != null) {
            wearable.setBackground(background);
        }
        builder.extend(wearable);
        if (largeIcon != null || unreadConversation != null) {
            final NotificationCompat.CarExtender car = new NotificationCompat.CarExtender();
            if (largeIcon != null) {
                car.setLargeIcon(largeIcon);
            }
            if (unreadConversation != null) {
                car.setUnreadConversation(unreadConversation.toCompat());
            }
            builder.extend(car);
        }
    }
}
