package notification;

/**
 * Message notification priority: 1 high, 2 default, 3 off. The ".message_notification_priority"
 * preference stores them as 0, 1 and 2.
 */
public final class NotificationPriority {

    private NotificationPriority() {
    }

    public static int toPreferenceValue(final int priority) {
        switch (priority) {
            case 1:
                return 0;
            case 3:
                return 2;
            default:
                return 1;
        }
    }
}
