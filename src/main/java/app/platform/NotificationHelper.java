/*
 * Builds, shows and removes the app's notifications: one notification per chat with pending
 * messages, a summary over them, incoming-call notifications and, on Android O and later, the
 * notification channels they post to. New messages enter the shared pendingMessages list through
 * notifyMessage, which debounces through a one-second task on a private handler thread.
 * showPendingNotifications then turns the whole list into per-chat notifications plus a summary
 * under a fixed ID. The removal methods drop matching entries and either cancel the summary or
 * rebuild everything silently. getInstance keeps one process-wide helper, which registers itself
 * as a lifecycle listener when constructed.
 */
package app.platform;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.controllers.LifespanController;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.ThemeData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.CallActivity;
import com.rensator.messenger.CallNotifyActivity;
import com.rensator.messenger.MainActivity;
import com.rensator.messenger.RootActivity;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.receivers.DeleteNotificationReceiver;
import com.rensator.messenger.receivers.MessageReplyBroadcastReceiver;
import com.rensator.messenger.services.ChatService;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import config.AppConfig;
import app.config.AppConfig2;
import app.common.StyleRange;
import config.ThemeColor;

import app.emoji.ConferenceCallManager;
import app.emoji.ImageCache;
import app.emoji.PreferenceStore;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;
import app.error.MissingModelException;
import app.ui.ArrayRes;
import app.ui.DrawableIds;
import app.ui.IntegerResources;
import app.ui.StringResources;

import calls.CallActions;
import conversation.ConversationPayload;
import extenders.ARCompatExtender;
import listeners.ConnectionListener2;
import notifications.BigPictureStyle;
import notifications.InboxStyle;
import notifications.NotificationAction;
import notifications.NotificationBuilder;
import notifications.NotificationDispatcher;
import notifications.ReplyInput;
import notifications.VibrationUtils;
import sorting.ChatComparator;
import types.MessageType;
import types.SortOrder;

/**
 * Implements ConnectionListener2 so that removeByReferenceId is called back when a message
 * identified by a reference ID has to disappear from the notifications.
 */
public final class NotificationHelper implements ConnectionListener2 {

    /**
     * Every channel ID ends in 20, the same value as NOTIFICATION_CHANNELS_VERSION_CURRENT. The
     * constructor deletes outdated channels by rebuilding their IDs from the stored version
     * number, so raising the version means changing these suffixes and that constant together.
     */
    private static final String CONVERSATION_CHANNEL = "conversation_channel_20";
    private static final String THREAD_CHANNEL = "thread_channel_20";
    private static final String SILENT_CONVERSATION_CHANNEL = "silent_conversation_channel_20";
    private static final String SILENT_THREAD_CHANNEL = "silent_thread_channel_20";
    private static final String CALL_CONVERSATION_CHANNEL = "call_conversation_channel_20";
    private static final String CALL_THREAD_CHANNEL = "call_thread_channel_20";
    private static final String BACKGROUND_SERVICE_CHANNEL = "background_service_channel_20";
    private static final String GENERAL_CHANNEL = "general_channel_20";
    private static final String ERROR_CHANNEL = "error_channel_20";

    /**
     * MESSAGE_GROUP is used twice: as a channel-group ID in assignChannelGroup and as the
     * notification group key that ties the per-chat notifications to their summary. CALL_GROUP is
     * only used as a channel-group ID.
     */
    private static final String MESSAGE_GROUP = "message_group";
    private static final String CALL_GROUP = "call_group";

    /**
     * Preference key for the channel version last set up on this device; it reads as 0 when
     * nothing has been stored yet.
     */
    private static final String NOTIFICATION_CHANNELS_VERSION = ".notification_channels_version";
    private static final int NOTIFICATION_CHANNELS_VERSION_CURRENT = 20;

    /**
     * ID of the summary notification. Per-chat message notifications use the chat ID cast to int,
     * and call notifications add CALL_INCOMING_NOTIFICATION to the chat ID.
     */
    private static final int BADGE_NOTIFICATION = 0;
    /**
     * Offset that keeps call notification IDs apart from message notification IDs. For example,
     * chat 42 gets call notification 1073741865 but message notification 42.
     */
    private static final int CALL_INCOMING_NOTIFICATION = 1073741823;
    /**
     * Sentinel that getMessagePriority returns when message notifications are switched off. It
     * lies below every real importance or priority constant, so buildNotification can test for it
     * with a simple comparison.
     */
    private static final int MESSAGE_PRIORITY_OFF = -100;

    /**
     * Action codes for createActionIntent. Codes 5, 6 and 7 are sent to ChatService and any other
     * code opens CallActivity; CallActions.typeName turns the code into the extra that is carried
     * along.
     */
    private static final int VIDEO_CALL_ACTION = 3;
    private static final int DECLINE_CALL_ACTION = 5;
    private static final int REJECT_CALL_ACTION = 6;
    private static final int HANG_UP_CALL_ACTION = 7;

    /**
     * Set by getInstance on its first call. Calling the constructor directly creates another
     * helper with its own handler thread and its own listener registration.
     */
    public static NotificationHelper instance;

    /**
     * Created lazily and only touched inside the synchronized updateWakeLock.
     */
    public PowerManager.WakeLock wakeLock;

    public final Context context;
    public final PreferenceStore preferences;

    /**
     * Messages that still have to be shown, in arrival order. Every access in this class
     * synchronizes on the list itself, and the count shown in the summary is its size.
     */
    public final ArrayList<MessageData> pendingMessages = new ArrayList<>();
    /**
     * The same queue as pendingMessages, under the name the service reads it by.
     */
    public final ArrayList<MessageData> delayedPendingNotifications = pendingMessages;
    /**
     * Runs the debounced tasks (notifyTask, refreshTask, chatNotifyTask) on the background thread
     * started in the constructor, not on the main thread.
     */
    public final Handler handler;
    public ChatManager2 chatManager;
    /**
     * Posts and cancels notifications by their int ID; posting again under the same ID replaces
     * the earlier notification.
     */
    public final NotificationDispatcher notifier;

    /**
     * Decoded lazily and cached for the helper's lifetime by getWearBackgroundBitmap and
     * getLogoBitmap.
     */
    public Bitmap wearBackground;
    public Bitmap defaultIcon;

    /**
     * Each task is created once and then reused. Before it is posted again its pending run is
     * removed, so a burst of calls leads to a single run.
     */
    public BadgeUpdateTask notifyTask;
    public BadgeUpdateTask refreshTask;

    /**
     * Only assigned on Android O and later. ensureChannel and assignChannelGroup dereference it,
     * so they must only be called there.
     */
    public NotificationManager notificationManager;

    /**
     * Both arrays are created lazily and then shared by every notification or channel that uses
     * them.
     */
    public long [] silentVibration;
    public long [] vibrationPattern;

    /**
     * On Android O and later these hold NotificationManager importance values; below O they hold
     * Notification priority values. The same field therefore means different scales depending on
     * the platform.
     */
    public final int defaultImportance, highImportance, backgroundImportance;
    /**
     * The one pending call re-notification task; showCallNotification replaces it and
     * cancelChatNotification removes it.
     */
    public ChatNotifyRunnable chatNotifyTask;

    public NotificationHelper(Context context) {
        this.context = context;

        // The thread is never quit, so it lives for as long as the process does.
        HandlerThread handlerThread = new HandlerThread("e");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());

        this.notifier = new NotificationDispatcher(context);

        this.preferences = PreferenceStore.getInstance(context);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            backgroundImportance = NotificationManager.IMPORTANCE_MIN;
            defaultImportance = NotificationManager.IMPORTANCE_DEFAULT;
            highImportance = NotificationManager.IMPORTANCE_HIGH;

            this.notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            // If the stored version is older, the channel IDs with the old suffix listed below are
            // deleted. For example, a stored 19 removes "conversation_channel_19" and the others
            // like it, then 20 is stored.
            int notificationChannelsVersion = preferences.getInt(0, NOTIFICATION_CHANNELS_VERSION);
            if(notificationChannelsVersion < NOTIFICATION_CHANNELS_VERSION_CURRENT) {
                notificationManager.deleteNotificationChannel(
                        "conversation_channel_" + notificationChannelsVersion);
                notificationManager.deleteNotificationChannel(
                        "thread_channel_" + notificationChannelsVersion);
                notificationManager.deleteNotificationChannel(
                        "silent_conversation_channel_" + notificationChannelsVersion);
                notificationManager.deleteNotificationChannel(
                        "silent_thread_channel_" + notificationChannelsVersion);
                notificationManager.deleteNotificationChannel(
                        "background_service_channel_" + notificationChannelsVersion);
                notificationManager.deleteNotificationChannel(
                        "general_channel_" + notificationChannelsVersion);
                notificationManager.deleteNotificationChannel(
                        "error_channel_" + notificationChannelsVersion);

                // The new version is stored before the channels are ensured, so the deletion runs
                // at most once per upgrade.
                notificationChannelsVersion = NOTIFICATION_CHANNELS_VERSION_CURRENT;
                preferences.putInt(notificationChannelsVersion, NOTIFICATION_CHANNELS_VERSION);
            }

            // With recreate false, only missing channels are created; channels that already exist,
            // including any settings the user changed, are left alone.
            ensureAllChannels(false);
        } else {
            // Below O there are no channels, and buildNotification copies these priorities onto
            // each notification instead.
            defaultImportance = Notification.PRIORITY_DEFAULT;
            highImportance = Notification.PRIORITY_HIGH;
            backgroundImportance = Notification.PRIORITY_MIN;
        }

        // The listener list is static and shared, so it is locked while the helper adds itself,
        // and the contains check prevents a double registration.
        ArrayList listeners = LifespanController.listeners;
        synchronized(listeners) {
            if(!listeners.contains(this)) {
                listeners.add(this);
            }
        }
    }

    /**
     * The context given on the first call is kept for the life of the process; later contexts are
     * ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if(instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * Debounces refreshes: each call removes the pending run and posts it again 2 seconds later,
     * so calls at 0 s and 1.5 s lead to a single run at 3.5 s.
     */
    public final void scheduleRefresh() {
        if(refreshTask == null) {
            refreshTask = new BadgeUpdateTask(this, 1);
        } else {
            handler.removeCallbacks(refreshTask);
        }
        handler.postDelayed(refreshTask, 2000); // Delay 2 seconds before refreshing
    }

    /**
     * Only the emptiness check holds the lock. showPendingNotifications checks again, and passing
     * false picks the silent channels with no sound.
     */
    public final void showPendingIfAny() {
        synchronized(pendingMessages) {
            if(pendingMessages.isEmpty()) {
                return;
            }
        }

        showPendingNotifications(false);
    }

    /**
     * Same as removeByReferenceId.
     */
    public final void removeNotificationByReferenceId(final String id) {
        removeByReferenceId(id);
    }

    @Override
    public final void removeByReferenceId(final String id) {
        // Remove pending notification

        synchronized(pendingMessages) {
            ArrayList<MessageData> removedMessages = new ArrayList<>();

            for(MessageData message : pendingMessages) {
                if(!id.equals(message.getReferenceId())) {
                    continue;
                }
                removedMessages.add(message);

                Chat chat = null;
                try {
                    chat = message.getChat();
                } catch(MissingModelException ignored) {

                }
                if(chat == null) {
                    continue;
                }
                // Cancels the whole notification of that chat, even if other messages of the chat
                // are still pending; the rebuild below posts it again from the messages that
                // remain.
                notifier.cancel((int) chat.getId());
            }

            // Rebuilding while holding the lock works because showPendingNotifications locks the
            // same list and Java monitors are reentrant.
            if(!removedMessages.isEmpty()) {
                pendingMessages.removeAll(removedMessages);
                if(pendingMessages.isEmpty()) {
                    notifier.cancel(BADGE_NOTIFICATION);
                } else {
                    showPendingNotifications(false);
                }
            }
        }

        // Runs even when no pending message matched.
        scheduleRefresh();
    }

    /**
     * Posts an incoming-call notification for the chat and starts a 4-second ChatNotifyRunnable
     * that receives retryCount. user may be null, and webTrcRoomId is forwarded to every action
     * intent.
     */
    public final void showCallNotification(Chat chat, UserInfo user, String webTrcRoomId,
                                     int retryCount) {
        Bitmap userIcon = null;
        String contentTitle;
        String contentText;
        String channelId;

        // Group calls show a fixed resource string followed by the chat subject. One-to-one calls
        // put the subject in place of the %%username%% placeholder of another string.
        if (chat.isMultiUserChat()) {
            contentText = context.getResources().getString(ResourceIds.hash_bfd744ecc20c36b8ceef24e83ad0ec90)
                    + " " + chat.getSubject();
            channelId = CALL_THREAD_CHANNEL;
            contentTitle = chat.getSubject();
        } else {
            contentText = context.getResources()
                    .getString(ResourceIds.hash_1b0ceeb83349126e11ab11c65b67c09b)
                    .replace("%%username%%", chat.getSubject());
            channelId = CALL_CONVERSATION_CHANNEL;
            contentTitle = chat.getSubject();
        }

        // Call channels always get highImportance in buildNotification, which never reaches
        // MESSAGE_PRIORITY_OFF, so this builder is never null.
        NotificationBuilder builder = buildNotification(channelId, true);

        if(builder == null) {
            return;
        }

        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);

        // The caller's avatar is scaled to 64 dp. A group avatar is used unscaled, and only when
        // user is null. If no bitmap loads, the logo is used instead.
        if(user != null) {
            userIcon = ImageCache.getInstance(context).loadBitmap(user.getAvatarUrl());
            if(userIcon != null) {
                int size = AppEnvironment.dpToPx(context, 64);
                userIcon = Bitmap.createScaledBitmap(userIcon, size, size, true);
            }
        } else if(chat.isMultiUserChat()) {
            userIcon = ImageCache.getInstance(context).loadBitmap(chat.getAvatarUrl());
        }
        builder.setLargeIcon(userIcon != null ? userIcon : getLogoBitmap());

        BigPictureStyle style = new BigPictureStyle();
        // Decodes the wear background again on every call instead of using the
        // getWearBackgroundBitmap cache.
        style.bigPicture = BitmapFactory.decodeResource(context.getResources(), DrawableIds.wear_background);
        style.apply(builder);

        // Group calls get only the video-call action; one-to-one calls also get a decline action
        // that goes to ChatService.
        if(AppEnvironment.canShowCallActions(context)) {
            if (chat.isMultiUserChat()) {
                builder.addAction(
                        DrawableIds.icon_video_call_small,
                        context.getResources().getString(ResourceIds.hash_688436f713d8749381154ef81bf8f7d8),
                        createActionIntent(chat, webTrcRoomId, VIDEO_CALL_ACTION));
            } else {
                builder.addAction(
                        DrawableIds.icon_video_call_small,
                        context.getResources().getString(ResourceIds.hash_c4408d335012a56ff58937d78050efad),
                        createActionIntent(chat, webTrcRoomId, VIDEO_CALL_ACTION));
                builder.addAction(
                        DrawableIds.icon_call_decline_small,
                        context.getResources().getString(ResourceIds.hash_d98ac12774fca5c3cbaffe276840c55f),
                        createActionIntent(chat, webTrcRoomId, DECLINE_CALL_ACTION));
            }
        }

        Intent notifyIntent;

        // From Android Q on, or when the screen preference (default true) is off, a tap opens
        // MainActivity; otherwise it opens CallNotifyActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || !PreferenceStore.getInstance(context).getBoolean(".call_notification_use_screen", true)) {
            notifyIntent = new Intent(context, MainActivity.class);
        } else {
            // Below Android Q and when enabled, open the call notify screen
            notifyIntent = new Intent(context, CallNotifyActivity.class);
        }
        // The request code is always 0, so the chat JID as a category is what makes each chat's
        // PendingIntent a separate one.
        notifyIntent.addCategory(chat.getJid());
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notifyIntent.putExtra(context.getResources().getString(StringResources.key_chat_id), chat.getId());

        builder.contentIntent = PendingIntent.getActivity(context, 0, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Account account = null;
        try {
            account = chat.getAccount();
        } catch(MissingModelException ignored) {}
        builder.color = getAccentColor(account);
        // Swiping the call notification away sends REJECT_CALL_ACTION to ChatService.
        builder.notification.deleteIntent = createActionIntent(chat, webTrcRoomId, REJECT_CALL_ACTION);

        // Holds a partial wake lock for at most ten minutes, unless cancelChatNotification
        // releases it earlier.
        updateWakeLock(true);

        // Must match the ID computed in cancelChatNotification, or the call notification cannot be
        // cancelled.
        int notifyId = (int) chat.getId() + CALL_INCOMING_NOTIFICATION;

        Notification notification = builder.build();
        notifier.show(notifyId, notification);

        // Only the latest call's task stays scheduled; an earlier call's pending runnable is
        // dropped.
        if(chatNotifyTask != null) {
            handler.removeCallbacks(chatNotifyTask);
            chatNotifyTask = null;
        }
        chatNotifyTask = new ChatNotifyRunnable(this, retryCount, chat, user, webTrcRoomId);
        handler.postDelayed(chatNotifyTask, 4000); // Start a 4 second timer
    }

    /**
     * Same as notifyMessage.
     */
    public final void updateNotification(final MessageData data) {
        notifyMessage(data);
    }

    /**
     * Checks run in order (already pending, chat known, global priority, per-chat switch, open
     * chat view, conference events for the active call), and the first one that fails drops the
     * message. A message that passes all of them is queued and shown through the debounced
     * notifyTask.
     */
    public final void notifyMessage(final MessageData data) {
        synchronized(pendingMessages) {
            if(pendingMessages.contains(data)) {
                // Already pending
                return;
            }
        }

        Chat chat = null;
        try {
            chat = data.getChat();
        } catch(MissingModelException ignored) {}

        if(chat == null) {
            return;
        }

        // Read separately from getMessagePriority; the value 2 means off in both places.
        int messagePriority =
                preferences.getInt(
                        0, ".message_notification_priority");

        // Don't show new message notification when priority is off
        if(messagePriority == 2) {
            return;
        }

        // When the chat key is empty, the per-chat switch is skipped and notifications stay
        // enabled.
        String chatKey = PreferenceStore.getChatKey(chat);

        if(!chatKey.isEmpty()) {
            boolean value = preferences.getBoolean(".notifications_for_chat_" + chatKey, true);
            if(!value) {
                // Don't show notification when muted
                return;
            }
        }

        // Don't show new message notification when view is active
        boolean shouldNotify = true;
        // The scan also collects cleared references and removes them afterwards. It keeps going
        // after a match so that every cleared reference gets pruned.
        if(ChatView.instances != null && !ChatView.instances.isEmpty()) {
            ArrayList<Reference<ChatView>> toRemove = new ArrayList<>();
            for(Reference<ChatView> ref : ChatView.instances) {
                ChatView view = ref.get();
                if(view != null) {
                    // Only a view in mode 0 that is active suppresses the notification; other
                    // modes showing the same chat do not.
                    if(view.active && view.mode == 0) {
                        Chat viewChat = view.getChatData();
                        if(viewChat != null && viewChat.getId() == chat.getId()) {
                            // Don't show message when active chat view with the same chat ID
                            shouldNotify = false;
                        }
                    }
                } else {
                    toRemove.add(ref);
                }
            }

            if(!toRemove.isEmpty()) {
                ChatView.instances.removeAll(toRemove);
            }
        }

        if(!shouldNotify) {
            return;
        }

        MessageType type = data.getType();
        // Conference status messages are dropped only while ConferenceCallManager's current call
        // belongs to the same chat; other message types never reach this check.
        if(type == MessageType.CONFERENCE_STARTED ||
                type == MessageType.CONFERENCE_ENDED ||
                type == MessageType.CONFERENCE_JOINED ||
                type == MessageType.CONFERENCE_LEFT ||
                type == MessageType.CONFERENCE_REJECTED ||
                type == MessageType.CONFERENCE_RECORDING_STARTED ||
                type == MessageType.CONFERENCE_RECORDING_STOPPED) {
            ConferenceCallManager callManager = ConferenceCallManager.instance;
            if(callManager != null && chat.equals(callManager.chat)) {
                // Don't show message when the active conference is for the same chat
                return;
            }
        }

        // The duplicate check at the start ran in its own lock, separate from this add.
        synchronized(pendingMessages) {
            pendingMessages.add(data);
        }

        // Keeps the device awake until the debounced notifyTask has had a chance to run.
        updateWakeLock(true);

        // Debounces notification rebuilds: messages at 0 s, 0.5 s and 0.9 s lead to one run at 1.9
        // s.
        if(notifyTask == null) {
            notifyTask = new BadgeUpdateTask(this, 0);
        } else {
            handler.removeCallbacks(notifyTask);
        }
        handler.postDelayed(notifyTask, 1000);
    }

    /**
     * Uses the same ID formula as showCallNotification. The wake lock is released only when a
     * retry task was still pending.
     */
    public final void cancelChatNotification(Chat chat) {
        int notifyId = (int) chat.getId() + CALL_INCOMING_NOTIFICATION;
        notifier.cancel(notifyId);
        // Cancel chat notify task
        if(chatNotifyTask != null) {
            handler.removeCallbacks(chatNotifyTask);
            chatNotifyTask = null;
            updateWakeLock(false);
        }
    }

    public final void removeAllNotifications() {
        cancelAll();
    }

    /**
     * Cancels the summary and every pending chat's notification, then empties the list. Chats that
     * appear several times are cancelled more than once, and messages whose chat cannot be loaded
     * are still cleared.
     */
    public final void cancelAll() {
        notifier.cancel(BADGE_NOTIFICATION);

        synchronized(pendingMessages) {
            if(!pendingMessages.isEmpty()) {
                for(MessageData message : pendingMessages) {
                    Chat chat = null;
                    try {
                        chat = message.getChat();
                    } catch(MissingModelException ignored) {

                    }
                    if(chat == null) {
                        continue;
                    }
                    notifier.cancel((int) chat.getId());
                }
                pendingMessages.clear();
            }
        }
    }

    /**
     * Same as buildNotification.
     */
    public final NotificationBuilder createBuilder(String id, boolean alertOnScreenOn) {
        return buildNotification(id, alertOnScreenOn);
    }

    /**
     * On Android O and later it returns a builder with only the small icon, and sound, vibration
     * and lights come from the channel. Below O it copies the channel's behaviour onto the
     * notification, and it returns null when message notifications are switched off.
     */
    public final NotificationBuilder buildNotification(String id, boolean alertOnScreenOn) {
        NotificationBuilder builder = new NotificationBuilder(context, id);
        Notification notification = builder.notification;

        notification.icon = DrawableIds.logo;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return builder;
        }

        boolean vibrate, light;
        Uri soundUri = null;

        int importance;
        // Every branch sets importance, vibrate and light; soundUri stays null unless
        // alertOnScreenOn. IDs that match no branch are treated like GENERAL_CHANNEL.
        if(id.equals(CONVERSATION_CHANNEL)) {
            // Vibration and sound for individual chats
            vibrate = preferences.getBoolean(".new_message_notification_vibrate", true);
            if(alertOnScreenOn) {
                soundUri = getChannelSound(id);
            }

            importance = getMessagePriority();
            light = true;
        } else if(id.equals(THREAD_CHANNEL)) {
            // Vibration and sound for group chats
            vibrate = preferences.getBoolean(".new_message_notification_vibrate", true);
            if(alertOnScreenOn) {
                soundUri = getChannelSound(id);
            }

            importance = getMessagePriority();
            light = true;
        } else if(id.equals(CALL_THREAD_CHANNEL) || id.equals(CALL_CONVERSATION_CHANNEL)) {
            // Vibration and sound for incoming call
            vibrate = preferences.getBoolean(".call_notification_vibrate", true);

            if(alertOnScreenOn) {
                soundUri = getChannelSound(id);
            }

            importance = highImportance;
            light = true;
        } else if(id.equals(SILENT_CONVERSATION_CHANNEL)) {
            // Don't play sound or vibrate
            importance = getMessagePriority();
            vibrate = false;
            light = true;
        } else if(id.equals(SILENT_THREAD_CHANNEL)) {
            // Don't play sound or vibrate
            importance = getMessagePriority();
            vibrate = false;
            light = true;
        } else if(id.equals(BACKGROUND_SERVICE_CHANNEL)) {
            importance = backgroundImportance;
            vibrate = false;
            light = false;
        } else if(id.equals(GENERAL_CHANNEL)) {
            importance = defaultImportance;
            vibrate = true;
            light = true;
            if(alertOnScreenOn) {
                soundUri = getChannelSound(id);
            }
        } else if(id.equals(ERROR_CHANNEL)) {
            importance = highImportance;
            vibrate = true;
            light = true;
            if(alertOnScreenOn) {
                soundUri = getChannelSound(id);
            }
        } else {
            importance = defaultImportance;
            vibrate = true;
            light = true;
            if(alertOnScreenOn) {
                soundUri = getChannelSound(id);
            }
        }

        // Only getMessagePriority can return the sentinel, so only the four message channels can
        // end with null here.
        if(importance <= MESSAGE_PRIORITY_OFF) {
            return null;
        }

        // Without vibration, the single-element pattern {0} is set, which waits zero milliseconds
        // and has no vibrate phase.
        if(vibrate && alertOnScreenOn) {
            notification.vibrate = getDefaultVibration();
        } else {
            if(silentVibration == null) {
                silentVibration = new long [] {0};
            }
            notification.vibrate = silentVibration;
        }

        // LED colour and timing always come from config. The show-lights flag is set only when
        // both durations are non-zero; for example, an on time of 0 clears it.
        if(light) {
            int lightValue = AppConfig.getInstance().ledColor;
            int ledMillisecondsOn = context.getResources().getInteger(IntegerResources.notification_led_on);
            int ledMillisecondsOff = context.getResources().getInteger(IntegerResources.notification_led_off);
            notification.ledARGB = lightValue;
            notification.ledOnMS = ledMillisecondsOn;
            notification.ledOffMS = ledMillisecondsOff;

            if (ledMillisecondsOn != 0 && ledMillisecondsOff != 0) {
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            } else {
                notification.flags &= ~Notification.FLAG_SHOW_LIGHTS;
            }
        }

        // Sets the legacy stream type and audio attributes together, marking the sound as a
        // notification sound.
        if(soundUri != null) {
            notification.sound = soundUri;
            notification.audioStreamType = Notification.STREAM_DEFAULT;
            AudioAttributes.Builder audioBuilder = new AudioAttributes.Builder();
            audioBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
            audioBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
            notification.audioAttributes = audioBuilder.build();
        }

        // importance holds a Notification priority value here, because the constructor chooses
        // those below O.
        builder.priority = importance;
        builder.channelId = id;
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

        return builder;
    }

    /**
     * For a channel that already exists, nothing happens unless recreate is true, and then only
     * the name is set again before the channel is registered once more. A new channel gets
     * importance, vibration, lights, sound and group. IDs that match no branch return without
     * doing anything.
     */
    public final void ensureChannel(String id, boolean recreate) {
        NotificationChannel channel = notificationManager.getNotificationChannel(id);

        if(channel != null) {
            if (!recreate) {
                return;
            }
        }

        String name;

        // The conversation and thread channels are created at highImportance, whatever the message
        // priority preference says.
        if(id.equals(CONVERSATION_CHANNEL)) {
            name = context.getResources().getString(ResourceIds.hash_b20efa4e974b89bfad083a7da9e9ab3f);
            if(channel == null) {
                NotificationChannels.setupNotificationChannels();

                channel = NotificationChannels.createChannel(highImportance, id, name);
                NotificationChannels.enableVibration(channel);
                channel.setVibrationPattern(getDefaultVibration());
                NotificationChannels.enableLights(channel);
                channel.setLightColor(AppConfig.getInstance().ledColor);

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                if(soundUri != null) {
                    AudioAttributes.Builder builder = new AudioAttributes.Builder();
                    builder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
                    channel.setSound(soundUri, builder.build());
                }

                assignChannelGroup(channel, MESSAGE_GROUP);
            } else {
                channel.setName(name);
            }
        } else if(id.equals(THREAD_CHANNEL)) {
            name = context.getResources().getString(AppConfig2.getInstance().threadChannelName);
            if(channel == null) {
                NotificationChannels.setupNotificationChannels();

                channel = NotificationChannels.createChannel(highImportance, id, name);
                NotificationChannels.enableVibration(channel);
                channel.setVibrationPattern(getDefaultVibration());
                NotificationChannels.enableLights(channel);
                channel.setLightColor(AppConfig.getInstance().ledColor);

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                if(soundUri != null) {
                    AudioAttributes.Builder builder = new AudioAttributes.Builder();
                    builder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
                    channel.setSound(soundUri, builder.build());
                }

                assignChannelGroup(channel, MESSAGE_GROUP);
            } else {
                channel.setName(name);
            }
        } else if(id.equals(SILENT_CONVERSATION_CHANNEL)) {
            name = context.getResources().getString(ResourceIds.hash_66514a265f08ec9c616fa5755dffd683);
            if(channel == null) {
                NotificationChannels.setupNotificationChannels();

                channel = NotificationChannels.createChannel(highImportance, id, name);
                NotificationChannels.disableVibration(channel);
                NotificationChannels.disableLights(channel);
                assignChannelGroup(channel, MESSAGE_GROUP);
            } else {
                channel.setName(name);
            }
            // Called outside the channel == null check, so recreating also turns sound off on an
            // existing silent channel.
            NotificationChannels.disableSound(channel);
        } else if(id.equals(SILENT_THREAD_CHANNEL)) {
            name = context.getResources().getString(AppConfig2.getInstance().silentThreadChannelName);

            if(channel == null) {
                NotificationChannels.setupNotificationChannels();

                channel = NotificationChannels.createChannel(highImportance, id, name);
                NotificationChannels.disableVibration(channel);
                NotificationChannels.disableLights(channel);
                assignChannelGroup(channel, MESSAGE_GROUP);
            } else {
                channel.setName(name);
            }
            NotificationChannels.disableSound(channel);
        } else if(id.equals(CALL_CONVERSATION_CHANNEL)) {
            name = context.getResources().getString(ResourceIds.hash_06bad0fde8ea2b8f4fcda48e8de995c1);
            if(channel == null) {
                NotificationChannels.setupNotificationChannels();

                channel = NotificationChannels.createChannel(highImportance, id, name);
                // The call vibrate preference is read only when the channel is created; changing
                // it later has no effect on an existing channel.
                if(preferences.getBoolean(".call_notification_vibrate", true)) {
                    NotificationChannels.enableVibration(channel);
                    channel.setVibrationPattern(getDefaultVibration());
                } else {
                    NotificationChannels.disableVibration(channel);
                }
                NotificationChannels.enableLights(channel);
                channel.setLightColor(AppConfig.getInstance().ledColor);

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                if(soundUri != null) {
                    AudioAttributes.Builder builder = new AudioAttributes.Builder();
                    builder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
                    channel.setSound(soundUri, builder.build());
                }

                assignChannelGroup(channel, CALL_GROUP);
            } else {
                channel.setName(name);
            }
        } else if(id.equals(CALL_THREAD_CHANNEL)) {
            name = context.getResources().getString(AppConfig2.getInstance().callThreadChannelName);
            if(channel == null) {
                NotificationChannels.setupNotificationChannels();

                channel = NotificationChannels.createChannel(highImportance, id, name);
                if(preferences.getBoolean(".call_notification_vibrate", true)) {
                    NotificationChannels.enableVibration(channel);
                    channel.setVibrationPattern(getDefaultVibration());
                } else {
                    NotificationChannels.disableVibration(channel);
                }
                NotificationChannels.enableLights(channel);
                channel.setLightColor(AppConfig.getInstance().ledColor);

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                if(soundUri != null) {
                    AudioAttributes.Builder builder = new AudioAttributes.Builder();
                    builder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
                    channel.setSound(soundUri, builder.build());
                }

                assignChannelGroup(channel, CALL_GROUP);
            } else {
                channel.setName(name);
            }
        } else if(id.equals(BACKGROUND_SERVICE_CHANNEL)) {
            name = context.getResources().getString(ResourceIds.hash_7417e2c689577631a8b37f3dd067a77c);
            if(channel == null) {
                NotificationChannels.setupNotificationChannels();
                channel = NotificationChannels.createChannel(backgroundImportance, id, name);
                // No light or sound for service channel
                NotificationChannels.disableVibration(channel);
                NotificationChannels.disableLights(channel);
                VibrationUtils.configureQuiet(channel);
                VibrationUtils.configureBackground(channel);
            } else {
                channel.setName(name);
            }
            NotificationChannels.disableSound(channel);
        } else if(id.equals(GENERAL_CHANNEL)) {
            name = context.getResources().getString(ResourceIds.hash_7f8408de12fd39b73344e2af86853d25);

            if(channel == null) {
                NotificationChannels.setupNotificationChannels();
                channel = NotificationChannels.createChannel(defaultImportance, id, name);
                NotificationChannels.disableVibration(channel);
                NotificationChannels.disableLights(channel);
            } else {
                channel.setName(name);
            }
        } else if(id.equals(ERROR_CHANNEL)) {
            name = context.getResources().getString(ResourceIds.hash_fb01cb224426565ae42b8be1c70e9074);

            if(channel == null) {
                NotificationChannels.setupNotificationChannels();
                channel = NotificationChannels.createChannel(highImportance, id, name);
                NotificationChannels.enableVibration(channel);
                channel.setVibrationPattern(getDefaultVibration());
                NotificationChannels.enableLights(channel);
                channel.setLightColor(AppConfig.getInstance().ledColor);

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                if(soundUri != null) {
                    AudioAttributes.Builder builder = new AudioAttributes.Builder();
                    builder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
                    channel.setSound(soundUri, builder.build());
                }
            } else {
                channel.setName(name);
            }
        } else {
            return;
        }

        // The four message channels get the message vibration and light settings; all others get
        // the quiet settings. Every channel then gets the defaults.
        if(id.equals(CONVERSATION_CHANNEL) ||
                id.equals(THREAD_CHANNEL) ||
                id.equals(SILENT_CONVERSATION_CHANNEL) ||
                id.equals(SILENT_THREAD_CHANNEL)) {
            VibrationUtils.configureMessages(channel);
            VibrationUtils.configureMessageLights(channel);
        } else {
            VibrationUtils.configureQuiet(channel);
        }
        VibrationUtils.configureDefaults(channel);

        // Registers the channel, or updates it when recreate reached an existing one.
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Ensures all nine channels in a fixed order, so each call to assignChannelGroup can find a
     * group that an earlier channel already created.
     */
    public final void ensureAllChannels(boolean recreate) {
        ensureChannel(CONVERSATION_CHANNEL, recreate);
        ensureChannel(THREAD_CHANNEL, recreate);
        ensureChannel(SILENT_CONVERSATION_CHANNEL, recreate);
        ensureChannel(SILENT_THREAD_CHANNEL, recreate);
        ensureChannel(CALL_CONVERSATION_CHANNEL, recreate);
        ensureChannel(CALL_THREAD_CHANNEL, recreate);
        ensureChannel(BACKGROUND_SERVICE_CHANNEL, recreate);
        ensureChannel(GENERAL_CHANNEL, recreate);
        ensureChannel(ERROR_CHANNEL, recreate);
    }

    /**
     * Reject, decline and hang-up go to ChatService through getService; other actions open
     * CallActivity. The category combines the chat JID with a suffix derived from the action,
     * because categories, unlike extras, count towards whether two PendingIntents are the same.
     */
    public final PendingIntent createActionIntent(Chat chat, String sessionId, int action) {
        Intent intent;
        boolean useService = action == REJECT_CALL_ACTION ||
                action == DECLINE_CALL_ACTION || action == HANG_UP_CALL_ACTION;

        if(useService) {
            intent = new Intent(context, ChatService.class);
        } else {
            intent = new Intent(context, CallActivity.class);
        }

        intent.addCategory(chat.getJid() + org.bouncycastle.crypto.io.StringHelper.callActionCategory(action));

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(context.getResources().getString(StringResources.key_chat_id), chat.getId());
        // The room ID extra is left out when sessionId is null.
        if (sessionId != null) {
            intent.putExtra(context.getResources().getString(StringResources.key_webtrc_room_id), sessionId);
        }
        intent.putExtra(context.getResources().getString(StringResources.key_call_action_type),
                CallActions.typeName(action));

        if(useService) {
            return PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }

    /**
     * Falls back to the main theme colour when there is no account, when the account's theme
     * cannot be found, or when the theme's main colour is -1. Because -1 is also opaque white
     * (0xFFFFFFFF), a pure-white theme falls back too.
     */
    public final int getAccentColor(Account account) {
        ThemeColor themeColor = ThemeColor.MAIN;
        if(account == null) {
            return android.support.v4.media.session.ThemeColors.colorOf(themeColor);
        }

        // The chat manager is fetched lazily on the first call that has an account, then cached.
        if(chatManager == null) {
            chatManager = ChatManager2.getInstance(context);
        }

        ThemeData theme = chatManager.findTheme(account.getThemeId());

        if(theme == null) {
            return android.support.v4.media.session.ThemeColors.colorOf(themeColor);
        }

        int mainColor = theme.getMainColor();
        return mainColor != -1 ? mainColor : android.support.v4.media.session.ThemeColors.colorOf(themeColor);
    }

    /**
     * Maps the stored preference to an importance: 0 gives highImportance, 2 gives
     * MESSAGE_PRIORITY_OFF, and any other value, for example 1, gives defaultImportance.
     */
    public final int getMessagePriority() {
        int messagePriority =
                preferences.getInt(0, ".message_notification_priority");

        if(messagePriority == 2) {
            return MESSAGE_PRIORITY_OFF;
        }

        return messagePriority == 0 ? highImportance : defaultImportance;
    }

    /**
     * Only THREAD_CHANNEL reads the group sound preference; every other ID, including call
     * channels and the general channel, reads the message sound preference. "none" gives no sound,
     * an empty value gives the system default notification sound, and anything else is parsed as a
     * URI.
     */
    public final Uri getChannelSound(String id) {
        String soundPreference;

        if(id.equals(THREAD_CHANNEL)) {
            soundPreference = preferences.getString(".new_group_notification_sound", "");
        } else {
            soundPreference = preferences.getString(".new_message_notification_sound", "");
        }

        if(soundPreference == null || soundPreference.equals("none")) {
            return null;
        }

        Uri uri;
        if(soundPreference.isEmpty()) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } else {
            uri = Uri.parse(soundPreference);
        }

        return uri;
    }

    /**
     * The category carries the notification ID, so each notification gets its own PendingIntent
     * even though the request code is always 0. For example, ID 42 uses "deleteIntent42" and the
     * summary uses "deleteIntent0".
     */
    public final PendingIntent createDeleteIntent(int notifyId) {
        Intent intent = new Intent(context, DeleteNotificationReceiver.class);
        intent.addCategory("deleteIntent" + notifyId);
        intent.putExtra(context.getResources().getString(StringResources.key_notification_id), notifyId);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns the first launcher activity whose package matches this app's package, compared
     * ignoring case. It returns null when there is no match or when the lookup throws.
     */
    public final String getLauncherActivityName() {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                    return resolveInfo.activityInfo.name;
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * The small icon of every notification of the app.
     */
    public final int getSmallIcon() {
        return DrawableIds.logo;
    }

    /**
     * Same as getSmallIcon.
     */
    public final int getSmallIconResource() {
        return getSmallIcon();
    }

    /**
     * Decoded and scaled to 24 dp once, then the cached bitmap is returned on every later call.
     */
    public final Bitmap getLogoBitmap() {
        if(defaultIcon == null) {
            defaultIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.logo);
            int size = AppEnvironment.dpToPx(context, 24);
            defaultIcon = Bitmap.createScaledBitmap(defaultIcon, size, size, true);
        }

        return defaultIcon;
    }

    /**
     * Pattern of alternating off and on times in milliseconds: wait 0, vibrate 200, pause 500,
     * vibrate 200. The array is shared, so it must not be modified by callers.
     */
    public final long [] getDefaultVibration() {
        if(vibrationPattern == null) {
            vibrationPattern = new long [] {0, 200, 500, 200};
        }

        return vibrationPattern;
    }

    /**
     * Same as getMainActivityIntent.
     */
    public final PendingIntent getContentIntent() {
        return getMainActivityIntent();
    }

    /**
     * Whether MainActivity is active is checked when the intent is built, not when it is tapped.
     * With request code 0 and no category, every call refers to the same PendingIntent, and
     * FLAG_UPDATE_CURRENT refreshes its extras.
     */
    public final PendingIntent getMainActivityIntent() {
        Intent intent;
        if(MainActivity.isActive) {
            intent = new Intent(context, MainActivity.class);
        } else {
            intent = new Intent(context, RootActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // clearChat: Don't add chat ID to intent
    // clearAccount: Don't add account ID to intent
    public final PendingIntent createContentIntent(Chat chat, boolean clearChat, boolean clearAccount) {
        Intent intent;
        if(MainActivity.isActive) {
            intent = new Intent(context, MainActivity.class);
        } else {
            intent = new Intent(context, RootActivity.class);
        }
        intent.addCategory(chat.getJid());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(!clearChat) {
            intent.putExtra(context.getResources().getString(StringResources.key_chat_id), chat.getId());
        }

        if(!clearAccount) {
            Account account = null;
            try {
                account = chat.getAccount();
            } catch(MissingModelException ignored) {}

            if(account != null) {
                intent.putExtra(context.getResources().getString(StringResources.key_account_id), account.getId());
            }
        }
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Same as getWearBackgroundBitmap.
     */
    public final Bitmap getWearableBackground() {
        return getWearBackgroundBitmap();
    }

    public final Bitmap getWearBackgroundBitmap() {
        if(wearBackground == null) {
            wearBackground = BitmapFactory.decodeResource(context.getResources(), DrawableIds.wear_background);
        }

        return wearBackground;
    }

    /**
     * The stored value -1 means not muted, 0 means muted with no end, and a timestamp means muted
     * until that time. For example, now plus 60000 mutes the chat for one minute.
     */
    public final boolean isChatMuted(Chat chat) {
        String chatKey = PreferenceStore.getChatKey(chat);
        if(chatKey.isEmpty()) {
            return false;
        }
        // Get time until which the notifications of this chat are muted
        long muteUntil = preferences.getLong(-1L, ".mute_chat_" + chatKey);
        if(muteUntil == -1) {
            // Notifications for this chat have not been muted
            return false;
        }
        if(muteUntil == 0) {
            // Notifications for this chat have been muted indefinitely
            return true;
        }
        if(System.currentTimeMillis() < muteUntil) {
            // Mute is still valid
            return true;
        }
        // Mute is expired
        preferences.remove(".notifications_for_chat_" + chatKey);
        preferences.remove(".mute_chat_" + chatKey);
        return false;
    }

    /**
     * Same as showPendingNotifications.
     */
    public final void refreshNotifications(boolean alertOnScreenOn) {
        showPendingNotifications(alertOnScreenOn);
    }

    /**
     * alertOnScreenOn false means silent channels and no sound. Chats are shown in their
     * comparator order and messages in ascending date order. Each chat's notification is posted
     * under its chat ID, and the summary is posted last under BADGE_NOTIFICATION.
     */
    public final void showPendingNotifications(boolean alertOnScreenOn) {
        // Sort the pending messages into a map per chat JID,
        // then show a notification for every chat with messages

        ArrayList<Chat> chatListSorted = new ArrayList<>();
        HashMap<String, ArrayList<MessageData>> chatMessages = new HashMap<>();

        // The multiple-user and multiple-account flags stick once they become true; they control
        // masking, the summary avatar and which extras the content intent carries.
        UserInfo firstPendingUser = null;
        boolean multipleUsers = false;

        Account firstAccount = null;
        boolean multipleAccounts = false;

        MessageData firstPendingMessage = null;
        boolean hideContext = false;

        int pendingMessageCount;

        // One pass under the lock groups messages by chat JID, keeps the chats in first-seen
        // order, and tracks users, accounts, context hiding and the newest message. Everything
        // after it works on these local copies.
        synchronized(pendingMessages) {
            if(pendingMessages.isEmpty()) {
                return;
            }

            // Counts every pending entry, including ones skipped below because their chat, user or
            // account could not be loaded.
            pendingMessageCount = pendingMessages.size();
            for(MessageData message : pendingMessages) {
                Chat chat;
                UserInfo user;

                try {
                    chat = message.getChat();
                    user = message.getUser();
                } catch(MissingModelException ignored) {
                    continue;
                }

                if(!multipleUsers) {
                    if(firstPendingUser == null || firstPendingUser.getId() == user.getId()) {
                        firstPendingUser = user;
                    } else {
                        multipleUsers = true;
                    }
                }

                Account account;
                try {
                    account = chat.getAccount();
                } catch(MissingModelException ignored) {
                    continue;
                }

                if(!multipleAccounts) {
                    if (firstAccount == null || firstAccount.getJid().equals(account.getJid())) {
                        firstAccount = account;
                    } else {
                        multipleAccounts = true;
                    }
                }

                // firstPendingMessage ends up holding the latest message by creation time: for
                // times 100, 300 and 200 it is the 300 one. On a tie, the earlier entry in the
                // list stays.
                if(firstPendingMessage == null || message.getCreated().getTime() > firstPendingMessage.getCreated().getTime()) {
                    firstPendingMessage = message;
                }

                // A single account that hides notification context is enough to set hideContext
                // for the whole summary.
                if(account != null && (!account.isShowNotificationContext() || !account.getFeatureShowNotificationContext())) {
                    hideContext = true;
                }

                if(!chatListSorted.contains(chat)) {
                    chatListSorted.add(chat);
                }

                // Messages are grouped by the JID string, while chatListSorted compares Chat
                // objects with equals.
                ArrayList<MessageData> messageList = chatMessages.get(chat.getJid());
                if(messageList == null) {
                    messageList = new ArrayList<>();
                    chatMessages.put(chat.getJid(), messageList);
                }

                messageList.add(message);
            }
        }

        // If every message was skipped, nothing is posted or cancelled.
        if (chatMessages.isEmpty()) {
            return;
        }

        if(firstPendingMessage == null) {
            return;
        }

        // The channel, title, avatar and accent colour of the summary all come from the chat of
        // the newest message.
        Chat firstChat = null;
        try {
            firstChat = firstPendingMessage.getChat();
        } catch(MissingModelException ignored) {}

        if(firstChat == null) {
            return;
        }

        Account account;
        try {
            account = firstChat.getAccount();
        } catch(MissingModelException ignored) {
            return;
        }

        if(account == null) {
            return;
        }

        // muted is true when not alerting or when the newest message's chat is still muted, and
        // silent always has the same value.
        boolean muted = !alertOnScreenOn || isChatMuted(firstChat);
        boolean silent = muted;

        // Choose channel based on chat type and if notifying is silent or not
        String messageChannelId;
        // An unmuted set uses the alerting channel for its chat type, and a muted set uses the
        // matching silent channel. The per-chat notifications all use this one channel as well.
        if(!muted && firstPendingMessage.getType() == MessageType.CONFERENCE_STARTED) {
            // Conference started notifications use the alerting channels
            if(firstChat.isMultiUserChat()) {
                messageChannelId = THREAD_CHANNEL;
            } else {
                messageChannelId = CONVERSATION_CHANNEL;
            }
        } else if(firstChat.isMultiUserChat()) {
            if(silent) {
                messageChannelId = SILENT_THREAD_CHANNEL;
            } else {
                messageChannelId = THREAD_CHANNEL;
            }
        } else {
            if(silent) {
                messageChannelId = SILENT_CONVERSATION_CHANNEL;
            } else {
                messageChannelId = CONVERSATION_CHANNEL;
            }
        }

        // Can be null only below O, when message priority is off; then no notification is posted
        // and any already shown are left as they are.
        NotificationBuilder builder = buildNotification(messageChannelId, alertOnScreenOn);

        if(builder == null) {
            return;
        }

        InboxStyle style = new InboxStyle(1);
        boolean multipleChats = chatListSorted.size() > 1;

        // Masking comes from a global preference. It is also forced when some account hides
        // context and all messages share one account; with several accounts, hiding is handled per
        // chat further down instead.
        boolean maskNotifications = preferences.getBoolean(".mask_notifications", false);

        if(hideContext && !multipleAccounts) {
            maskNotifications = true;
        }

        CharSequence messageText = "";

        // When masked, only a count line is built, for example "3 " followed by a resource string,
        // and no per-chat notifications are posted.
        if(maskNotifications) {
            String newString;

            if (pendingMessageCount > 1) {
                newString = pendingMessageCount + " " + context.getResources().getString(ResourceIds.hash_f14e82a4f16efbc86afeefd6ccb74ad6);
            } else {
                newString = context.getResources().getString(ResourceIds.hash_1a28811196e329b23344a56d5e39c990);
            }

            style.addLine(newString);

            messageText = TextUtils.concat(messageText, newString);
        } else {
            if (chatListSorted.size() > 1) {
                // Chats are sorted newest first so that the summary's inbox lines follow the same
                // order.
                Collections.sort(chatListSorted, new ChatComparator(SortOrder.DATE_DESCENDING, ChatComparator.KIND_CHAT));
            }

            for(Chat chat : chatListSorted) {
                Account chatAccount = null;
                try {
                    chatAccount = chat.getAccount();
                } catch(MissingModelException ignored) {}

                ArrayList<MessageData> messageList = chatMessages.get(chat.getJid());
                // Never null, because each chat in chatListSorted was put into the map under its
                // JID in the same pass.
                int messageCount = messageList.size();

                InboxStyle messageStyle = new InboxStyle(1);

                boolean hideGroupContext =
                        chatAccount != null &&
                                (!chatAccount.isShowNotificationContext() ||
                                        !chatAccount.getFeatureShowNotificationContext());

                // Starts from the chat's last message time and is raised to the newest pending
                // message, then used as the per-chat notification time.
                long lastTime = chat.getLastMessage().getTime();

                ConversationPayload style2;

                // A chat whose account hides context gets only a count line, with an empty subject
                // and no per-message text.
                if(hideGroupContext) {
                    style2 = new ConversationPayload("");

                    String newString;

                    if (messageCount > 1) {
                        newString = messageCount + " " + context.getResources().getString(ResourceIds.hash_f14e82a4f16efbc86afeefd6ccb74ad6);
                    } else {
                        newString = context.getResources().getString(ResourceIds.hash_1a28811196e329b23344a56d5e39c990);
                    }

                    style.addLine(newString);
                    messageStyle.addLine(newString);
                    messageText = newString;

                    if (newString != null) {
                        ((ArrayList) style2.messages).add(newString);
                    }
                } else {
                    style2 = new ConversationPayload(chat.getSubject());

                    // Sorts the local per-chat list in place; the order of pendingMessages does
                    // not change.
                    Collections.sort(messageList, new ChatComparator(SortOrder.DATE_ASCENDING, ChatComparator.KIND_MESSAGE));

                    for(MessageData message : messageList) {
                        UserInfo user;
                        try {
                            user = message.getUser();
                        } catch(MissingModelException ignored) {
                            continue;
                        }

                        long messageTime = message.getCreated().getTime();
                        if(messageTime > lastTime) {
                            lastTime = messageTime;
                        }

                        CharSequence textConversion = ChatHelper.getMessageText(context, message, false, true);

                        String stringToAdd = textConversion.toString();
                        if(stringToAdd != null) {
                            ((ArrayList) style2.messages).add(stringToAdd);
                        }

                        // messageText is overwritten on every message. After the loops it holds
                        // the last formatted message or count line, which becomes the summary's
                        // content text.
                        if(chat.isMultiUserChat()) {
                            // In group chats the sender name is prefixed in bold. messageText is
                            // overwritten for every message, as noted below.
                            String boldString = user.toString() + ": ";
                            messageText = TextUtils.concat(
                                    ChatHelper.createBoldSpannable(0, boldString.length(), boldString),
                                    textConversion);
                        } else {
                            messageText = textConversion;
                        }

                        messageStyle.addLine(messageText);

                        ArrayList<StyleRange> spans = new ArrayList<>();

                        // Examples of the summary line prefix: with several chats, a group message
                        // starts with "Team(Ann): " and a direct message with "Ann: "; with one
                        // chat, a group gets "Ann: " and a direct message gets nothing. The style
                        // is applied over the whole prefix.
                        String stringToDraw;
                        if(multipleChats) {
                            if(chat.isMultiUserChat()) {
                                stringToDraw = chat.getSubject() + "(" + user.toString() + "): ";
                                spans.add(new StyleRange(1, 0, stringToDraw.length()));
                            } else {
                                stringToDraw = user.toString() + ": ";
                                spans.add(new StyleRange(1, 0, stringToDraw.length()));
                            }
                        } else {
                            if(chat.isMultiUserChat()) {
                                stringToDraw = user.toString() + ": ";
                                spans.add(new StyleRange(1, 0, stringToDraw.length()));
                            } else {
                                stringToDraw = "";
                            }
                        }

                        Spannable spannableString = ChatHelper.toSpannable(
                                Spannable.Factory.getInstance().newSpannable(stringToDraw));

                        for(StyleRange span : spans) {
                            spannableString = ChatHelper.applyStyleSpan(
                                    spannableString, span.styleType, span.start, span.end);
                        }

                        style.addLine(TextUtils.concat(spannableString, textConversion));
                    }
                }

                // The title is left out for a hidden-context chat; the summary text is its message
                // count, or a single-message string when there is one.
                if(!hideGroupContext) {
                    messageStyle.bigContentTitle = NotificationBuilder.fromHtml(chat.getSubject());
                }
                messageStyle.summaryText = (messageCount > 1)
                        ? NotificationBuilder.fromHtml(messageCount + " " + context.getResources()
                        .getString(ResourceIds.hash_f14e82a4f16efbc86afeefd6ccb74ad6))
                        : NotificationBuilder.fromHtml(context.getResources()
                        .getString(ResourceIds.hash_1a28811196e329b23344a56d5e39c990));
                messageStyle.summaryTextSet = true;

                // Built directly rather than through buildNotification, so below O none of the
                // sound, vibration, light or priority settings made there apply to per-chat
                // notifications.
                NotificationBuilder builder1 = new NotificationBuilder(context, messageChannelId);

                builder1.notification.icon = DrawableIds.logo;

                // The inline reply action is added only when the chat's context is shown. Its
                // PendingIntent is mutable so that the system can add the typed reply, and the JID
                // category keeps each chat's intent apart.
                if(!hideGroupContext) {
                    builder1.setContentTitle(chat.getSubject());

                    Context context = this.context;
                    boolean isGroupChat = chat.isMultiUserChat();
                    Intent actionIntent = new Intent(context, MessageReplyBroadcastReceiver.class);
                    actionIntent.addCategory(chat.getJid());
                    actionIntent.putExtra(context.getResources().getString(StringResources.key_chat_id), chat.getId());
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 16, actionIntent,
                            PendingIntent.FLAG_MUTABLE);
                    String replyLabel =
                            context.getResources().getString(StringResources.key_message_reply);
                    Set<String> allowedDataTypes = new HashSet<>();
                    Bundle extras = new Bundle();
                    if(replyLabel == null) {
                        throw new IllegalArgumentException("Result key can't be null");
                    }
                    String replyString;
                    // The label prefix differs for group and one-to-one chats and is followed by
                    // the chat subject.
                    if(isGroupChat) {
                        replyString = context.getResources().getString(ResourceIds.hash_574f1c0d2a6005c77c8a5aafd76e7cf5) + " " + chat.getSubject();
                    } else {
                        replyString = context.getResources().getString(ResourceIds.hash_6f42743625bcb8acac383b9990b9f4a3) + " " + chat.getSubject();
                    }
                    int iconId = DrawableIds.icon_balloon_white;
                    IconCompat icon = iconId == 0 ? null : IconCompat.createWithResource(context, iconId);
                    Bundle extras1 = new Bundle();

                    CharSequence formattedLabel = NotificationBuilder.fromHtml(replyString);

                    ReplyInput input = new ReplyInput(
                            replyLabel, replyString, null, true, extras, allowedDataTypes);

                    ArrayList<ReplyInput> replyInputs = new ArrayList<>();
                    replyInputs.add(input);

                    // Inputs that only accept data go separately from the regular inputs
                    ArrayList<ReplyInput> dataOnlyInputs = new ArrayList<>();
                    ArrayList<ReplyInput> remoteInputs = new ArrayList<>();

                    // allowedDataTypes is an empty set, so the one input always lands in
                    // remoteInputs and dataOnlyInputsArray stays null.
                    for(ReplyInput replyInput : replyInputs) {
                        if(!replyInput.allowFreeForm
                                && (replyInput.choices == null || replyInput.choices.length == 0)
                                && replyInput.allowedDataTypes != null
                                && !replyInput.allowedDataTypes.isEmpty()) {
                            dataOnlyInputs.add(replyInput);
                        } else {
                            remoteInputs.add(replyInput);
                        }
                    }

                    ReplyInput[] dataOnlyInputsArray = dataOnlyInputs.isEmpty() ? null : dataOnlyInputs.toArray(new ReplyInput[dataOnlyInputs.size()]);
                    ReplyInput[] remoteInputsArray = remoteInputs.isEmpty() ? null : remoteInputs.toArray(new ReplyInput[remoteInputs.size()]);
                    NotificationAction action = new NotificationAction(icon, formattedLabel, pendingIntent, extras1, remoteInputsArray, dataOnlyInputsArray, true, 0, true, false, false);

                    builder1.actions.add(action);
                }

                builder1.setContentText(messageText);
                // Shows the newest message time of this chat, not the summary's time.
                builder1.notification.when = lastTime;
                builder1.channelId = messageChannelId;
                builder1.setStyle(messageStyle);
                builder1.color = getAccentColor(chatAccount);
                // groupKey MESSAGE_GROUP together with groupSummary false places this notification
                // under the summary, which sets groupSummary true.
                builder1.localOnly = true;
                builder1.groupSummary = false;
                builder1.contentIntent = createContentIntent(chat, false, false);
                builder1.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                builder1.groupKey = MESSAGE_GROUP;
                builder1.visibility = Notification.VISIBILITY_PUBLIC;

                // An explicit package plus FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach
                // the app even when it is in the stopped state. The chat ID serves as request code
                // so each chat gets its own read intent.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setPackage("com.rensator.messenger");
                intent.setAction("com.rensator.messenger.ACTION_MESSAGE_HEARD");
                intent.putExtra(context.getResources().getString(StringResources.key_chat_id), chat.getId());
                style2.readIntent = PendingIntent.getBroadcast(context, (int) chat.getId(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                intent = new Intent();
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setPackage("com.rensator.messenger");
                intent.setAction("com.rensator.messenger.ACTION_MESSAGE_REPLY");
                intent.putExtra(context.getResources().getString(StringResources.key_chat_id), chat.getId());

                // The chat id as request code keeps each chat's PendingIntent apart; the action
                // keeps it apart from the read intent and the reply action above.
                PendingIntent messageRepliedIntent = PendingIntent.getBroadcast(
                        context, (int) chat.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                String replyLabel = context.getResources().getString(StringResources.key_message_reply);
                Set<String> allowedDataTypes = new HashSet<>();
                Bundle extras = new Bundle();
                if(replyLabel == null) {
                    throw new IllegalArgumentException("Result key can't be null");
                }

                String replyLabelText = context.getResources().getString(ResourceIds.hash_6f42743625bcb8acac383b9990b9f4a3) + " " + chat.getSubject();
                // Preset reply choices come from an array resource and are offered together with
                // free text.
                String[] replyChoices = context.getResources().getStringArray(ArrayRes.message_reply_presets);

                style2.remoteInput = new ReplyInput(replyLabel, replyLabelText, replyChoices, true, extras, allowedDataTypes);

                style2.replyIntent = messageRepliedIntent;

                // Bundles the chat's lines, the reply input and the read and reply intents, then
                // applies them to this chat's builder.
                ARCompatExtender extender = new ARCompatExtender(24, false);
                ArrayList conversationMessages = (ArrayList) style2.messages;
                // The cast works because only Strings are ever added to style2.messages.
                String[] messages = (String[]) conversationMessages.toArray(new String[conversationMessages.size()]);
                String [] participants = {style2.participant};

                extender.unreadConversation = new ConversationPayload(messages, style2.remoteInput,
                        style2.replyIntent, style2.readIntent, participants, 5);
                extender.extend(builder1);

                // Each chat gets its own delete intent, and posting under the chat ID replaces
                // that chat's earlier notification.
                PendingIntent deleteIntent = createDeleteIntent((int) chat.getId());
                builder1.notification.deleteIntent = deleteIntent;

                int notifyId = (int) chat.getId();
                Notification notification = builder1.build();

                notifier.show(notifyId, notification);
            }
        }

        String contentTitle;
        // A masked summary has an empty title, several chats use a fixed resource string, and a
        // single chat uses its subject.
        if(maskNotifications) {
            contentTitle = "";
        } else if(multipleChats) {
            contentTitle = context.getResources().getString(ResourceIds.hash_f08d50397194b8e1679b11fd16f60ebc);
        } else {
            contentTitle = firstChat.getSubject();
        }

        style.bigContentTitle = NotificationBuilder.fromHtml(contentTitle);

        // The summary text counts all pending entries, for example "4 " followed by the plural
        // string, or the single-message string when there is one.
        style.summaryText = (pendingMessageCount > 1)
                ? NotificationBuilder.fromHtml(pendingMessageCount + " " + context.getResources()
                .getString(ResourceIds.hash_f14e82a4f16efbc86afeefd6ccb74ad6))
                : NotificationBuilder.fromHtml(context.getResources()
                .getString(ResourceIds.hash_1a28811196e329b23344a56d5e39c990));
        style.summaryTextSet = true;

        builder.setStyle(style);

        // With an empty title, messageText becomes the title and no content text is set.
        if(contentTitle.isEmpty()) {
            builder.setContentTitle(messageText);
        } else {
            builder.setContentText(messageText);
            builder.setContentTitle(contentTitle);
        }

        // The pending count is shown both as content info and as the notification number.
        builder.contentInfo = NotificationBuilder.fromHtml(String.valueOf(pendingMessageCount));

        long timeStamp = firstPendingMessage.getCreated().getTime();
        builder.notification.when = timeStamp;

        // An avatar is shown only when the summary is unmasked and every message comes from one
        // sender: a group chat's own avatar if it has one, otherwise the sender's.
        Bitmap userIcon = null;
        if(!maskNotifications && !multipleUsers) {
            if(firstChat.isMultiUserChat() && !firstChat.getAvatarUrl().isEmpty()) {
                userIcon = ImageCache.getInstance(context).loadBitmap(firstChat.getAvatarUrl());
            } else {
                UserInfo user = null;
                try {
                    user = firstPendingMessage.getUser();
                } catch(MissingModelException ignored) {}

                if(user != null && !user.getAvatarUrl().isEmpty()) {
                    userIcon = ImageCache.getInstance(context).loadBitmap(user.getAvatarUrl());
                }
            }
        }
        // A loaded avatar is used at full size as the big picture and scaled to 64 dp as the large
        // icon; otherwise the cached wear background and the logo are used.
        BigPictureStyle style2 = new BigPictureStyle();
        if(userIcon != null) {
            style2.bigPicture = userIcon;
            int size = AppEnvironment.dpToPx(context, 64);
            builder.setLargeIcon(Bitmap.createScaledBitmap(userIcon, size, size, true));
        } else {
            style2.bigPicture = getWearBackgroundBitmap();
            builder.setLargeIcon(getLogoBitmap());
        }

        style2.apply(builder);

        // The chat ID is left out when several chats are pending, and the account ID when several
        // accounts are involved.
        builder.contentIntent = createContentIntent(firstChat, multipleChats, multipleAccounts);
        builder.color = getAccentColor(account);
        builder.localOnly = true;
        builder.groupSummary = true;
        builder.groupKey = MESSAGE_GROUP;
        builder.showWhen = true;
        builder.visibility = Notification.VISIBILITY_PUBLIC;
        builder.number = pendingMessageCount;

        PendingIntent deleteIntent = createDeleteIntent(BADGE_NOTIFICATION);
        builder.notification.deleteIntent = deleteIntent;

        // The summary is posted last, after all per-chat notifications.
        int notifyId = BADGE_NOTIFICATION;
        Notification notification = builder.build();

        notifier.show(notifyId, notification);
    }

    /**
     * Same as removeChatNotifications.
     */
    public final void removeChatNotification(long chatId) {
        removeChatNotifications(chatId);
    }

    /**
     * Same as removeChatNotifications.
     */
    public final void cancelChatNotifications(long chatId) {
        removeChatNotifications(chatId);
    }

    /**
     * Same as removeChatNotifications.
     */
    public final void markChatRead(long chatId) {
        removeChatNotifications(chatId);
    }

    /**
     * The int notification ID is widened to long and treated as a chat ID.
     */
    public final void removeNotification(int notifyId) {
        removeChatNotifications(notifyId);
    }

    /**
     * Always cancels that chat's notification first, then drops its pending messages. It cancels
     * the summary if nothing is left, or otherwise rebuilds everything on the silent channels.
     */
    public final void removeChatNotifications(long chatId) {
        notifier.cancel((int) chatId);

        synchronized(pendingMessages) {
            if(pendingMessages.isEmpty()) {
                // Clear badge when there are no pending messages
                notifier.cancel(BADGE_NOTIFICATION);
                return;
            }

            ArrayList<MessageData> removeMessages = new ArrayList<>();

            for(MessageData message : pendingMessages) {
                Chat chat;
                try {
                    chat = message.getChat();
                } catch(MissingModelException ignored) {
                    continue;
                }
                if(chat.getId() != chatId) {
                    continue;
                }
                removeMessages.add(message);
            }

            // Leaves the summary as it is when the chat had no pending messages.
            if(removeMessages.isEmpty()) {
                // Chat not found in pending messages, do nothing
                return;
            }

            pendingMessages.removeAll(removeMessages);

            if(pendingMessages.isEmpty()) {
                // Clear badge when there are no pending messages
                notifier.cancel(BADGE_NOTIFICATION);
            } else {
                // The nested lock on pendingMessages is reentrant, so this call made while holding
                // the lock does not block.
                showPendingNotifications(false);
            }
        }
    }

    /**
     * Needs the launcher activity name; if it cannot be found, no badge is sent. The two
     * manufacturer branches use their own broadcast or content provider call and return; every
     * other device gets the generic badge broadcast. Any error is ignored.
     */
    public final void updateBadgeCount(final int badgeCount) {
        String launcherActivity;

        try {
            launcherActivity = getLauncherActivityName();
        } catch(Throwable ignored) {
            return;
        }

        if(launcherActivity == null) {
            return;
        }

        try {
            // Try sony SDK
            if(Build.MANUFACTURER.equalsIgnoreCase("sony")) {
                Intent intent = new Intent();
                intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherActivity);
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", badgeCount > 0);
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(badgeCount));
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
                context.sendBroadcast(intent);
                return;
            }

            // Try huawei SDK
            if(Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                Bundle bundle = new Bundle();
                bundle.putString("package", context.getPackageName());
                bundle.putString("class", launcherActivity);
                bundle.putInt("badgenumber", badgeCount);
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
                return;
            }

            // Try generic SDK
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", badgeCount);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcherActivity);
            context.sendBroadcast(intent);
        } catch(Throwable ignored) {
        }
    }

    /**
     * Reuses the group if it is already registered; otherwise it creates the message or call group
     * first. Unknown group IDs leave the channel ungrouped. The group is set on the channel object
     * before ensureChannel registers the channel.
     */
    public final void assignChannelGroup(NotificationChannel channel, String groupId) {
        List<NotificationChannelGroup> groups = notificationManager.getNotificationChannelGroups();

        for(NotificationChannelGroup group : groups) {
            if(groupId.equals(group.getId())) {
                channel.setGroup(groupId);
                return;
            }
        }

        NotificationChannelGroup group = null;
        if(groupId.equals(MESSAGE_GROUP)) {
            // Create messages group and assign
            group = NotificationChannels.createMessageGroup();
        } else if(groupId.equals(CALL_GROUP)) {
            group = NotificationChannels.createCallGroup();
        } else {
            return;
        }
        notificationManager.createNotificationChannelGroup(group);

        channel.setGroup(groupId);
    }

    /**
     * Synchronized on the helper, so acquiring and releasing from different threads do not
     * interleave. The lock is not acquired again while held, so repeated calls neither stack nor
     * extend the 600000 ms (ten-minute) timeout; releasing happens only while it is held.
     */
    public final synchronized void updateWakeLock(boolean acquire) {
        if(acquire) {
            if (wakeLock == null && context != null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "e");
                }
            }
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire(60 * 10 * 1000L);
            }
        } else {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
