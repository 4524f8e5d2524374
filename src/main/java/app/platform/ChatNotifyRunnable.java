package app.platform;

import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;

/**
 * Timer of an incoming call notification. Every 4 seconds the notification is posted again, so it
 * keeps ringing, until MAX_RETRIES is reached; then the call counts as missed and the notification
 * is removed, which also releases the wake lock.
 */
public final class ChatNotifyRunnable implements Runnable {

    public static final int MAX_RETRIES = 10;

    public final NotificationHelper helper;
    public final int retryCount;
    public final Chat chat;
    public final UserInfo user;
    public final String webTrcRoomId;

    public ChatNotifyRunnable(NotificationHelper helper, int retryCount, Chat chat, UserInfo user, String webTrcRoomId) {
        this.helper = helper;
        this.retryCount = retryCount;
        this.chat = chat;
        this.user = user;
        this.webTrcRoomId = webTrcRoomId;
    }

    @Override
    public void run() {
        if (retryCount < MAX_RETRIES) {
            helper.showCallNotification(chat, user, webTrcRoomId, retryCount + 1);
        } else {
            helper.cancelChatNotification(chat);
        }
    }
}
