/*
 * Drives the notification helper with messages in two chats and reads what it posted through
 * Robolectric's notification manager shadow. Messages go in through notifyMessage. The posts
 * appear only after the helper's handler looper is advanced: one notification per chat under its
 * chat id, plus a summary under id 0 that counts all pending messages. Setting the mask preference
 * and calling showPendingNotifications(true) hides the per-chat notification and gives the summary
 * a counting title. An account with showNotificationContext off gets placeholder text, and the car
 * reply and read intents carry the chat id.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.core.app.NotificationCompat.CarExtender;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.ui.StringResources;
import types.ChatType;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /**
     * Builds a message whose reference id and text are derived from the id, so each call yields a
     * distinct message.
     */
    private static MessageData message(final long id, final Chat chat, final UserInfo user, final long created) {
        final MessageData message = new MessageData();
        message.setReferenceId("reference" + id);
        message.setChat(chat);
        message.setUser(user);
        message.setMessage("hello " + id);
        message.setCreated(new Date(created));
        return message;
    }

    @Test
    public void pendingMessagesAreGroupedPerChatUnderOneSummaryUnlessMasked() {
        final Application application = RuntimeEnvironment.getApplication();
        final NotificationHelper helper = NotificationHelper.getInstance(application);
        // The shadow lets the test fetch posted notifications by id.
        final ShadowNotificationManager manager = shadowOf(application.getSystemService(NotificationManager.class));
        final Account account = new Account();
        account.setId(1);
        account.setJid("me@rensator");
        final UserInfo user = new UserInfo();
        user.setId(3);
        user.setName("Ann");
        final Chat[] chats = new Chat[2];
        // Chat ids 11 and 12 double as the notification ids checked below; the first chat is a
        // group and the second is private.
        for (int i = 0; i < 2; i++) {
            chats[i] = new Chat();
            chats[i].setId(11 + i);
            chats[i].setJid("chat" + i + "@rensator");
            chats[i].setSubject("Chat " + i);
            chats[i].setType(i == 0 ? ChatType.GROUP : ChatType.PRIVATE);
            chats[i].setLastMessage(new Date(1000));
            chats[i].setAccount(account);
        }
        helper.notifyMessage(message(21, chats[0], user, 2000));
        helper.notifyMessage(message(22, chats[1], user, 3000));
        helper.notifyMessage(message(23, chats[1], user, 4000));
        // Advances the handler's looper by one second so the queued notification work runs before
        // anything is read.
        shadowOf(helper.handler.getLooper()).idleFor(Duration.ofSeconds(1));

        assertNotNull(manager.getNotification(11));
        assertNotNull(manager.getNotification(12));
        final Notification summary = manager.getNotification(0);
        assertEquals(application.getString(ResourceIds.hash_f08d50397194b8e1679b11fd16f60ebc),
                summary.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The info text 3 counts the messages across both chats: one in chat 11 and two in chat
        // 12.
        assertEquals("3", summary.extras.getCharSequence(Notification.EXTRA_INFO_TEXT).toString());

        // Clears the posted notifications through the system manager only, so the helper still
        // holds the three messages that the masked summary counts.
        application.getSystemService(NotificationManager.class).cancelAll();
        helper.preferences.putBoolean(".mask_notifications", true);
        // This call posts right away: the checks that follow run without advancing the looper.
        helper.showPendingNotifications(true);
        // With masking on, the per-chat notification is not posted, and the summary title carries
        // the count instead.
        assertNull(manager.getNotification(11));
        assertEquals("3 " + application.getString(ResourceIds.hash_f14e82a4f16efbc86afeefd6ccb74ad6),
                manager.getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Chat 11, then chat 12 on an account that hides the context: 12 shows only its
        // placeholder, and each chat's car reply and read intents carry its own id.
        helper.cancelAll();
        helper.preferences.putBoolean(".mask_notifications", false);
        final Account hidden = new Account();
        hidden.setId(2);
        hidden.setJid("hidden@rensator");
        hidden.setShowNotificationContext(false);
        chats[1].setAccount(hidden);
        // Moves chat 11's last message to 5000 to match its new message.
        chats[0].setLastMessage(new Date(5000));
        helper.notifyMessage(message(24, chats[0], user, 5000));
        helper.notifyMessage(message(25, chats[1], user, 4000));
        shadowOf(helper.handler.getLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(application.getString(ResourceIds.hash_1a28811196e329b23344a56d5e39c990),
                manager.getNotification(12).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        final String chatIdKey = application.getString(StringResources.key_chat_id);
        for (final int id : new int[] {11, 12}) {
            final CarExtender.UnreadConversation car = new CarExtender(manager.getNotification(id)).getUnreadConversation();
            // The shadow returns the Intent wrapped by each PendingIntent, and its chat id extra
            // must equal the notification's id.
            assertEquals(id, shadowOf(car.getReplyPendingIntent()).getSavedIntent().getLongExtra(chatIdKey, -1));
            assertEquals(id, shadowOf(car.getReadPendingIntent()).getSavedIntent().getLongExtra(chatIdKey, -1));
        }
    }
}
