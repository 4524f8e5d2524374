/*
 * Runs the Android service that keeps a foreground notification in step with the chat client's
 * sync, queue and visibility events, and turns EventDispatcher message and chat events into
 * notification changes and attachment downloads. onCreate wires up managers, two receivers and
 * five listeners, arms alarms or a session task by credential state, and retries pending file
 * deletions; onDestroy undoes the registrations. onDestroy and onTaskRemoved both clear running,
 * drop the foreground notification and call scheduleRestart. foregroundState holds the shown state
 * 1 to 3, or -1 for none, and updateForegroundState redraws only on change unless forced.
 * onStartCommand handles call actions an intent carries for one chat.
 */
package com.rensator.messenger.services;

import app.compat.ForegroundCompat;

import app.runner.DispatchTask;

import app.runner.TaskRunner;

import app.receiver.ReportReceiver;

import app.binder.ChatBinder;

import app.task2.SessionStore;

import app.session.SessionListener;

import app.alarm.AlarmScheduler;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.rensator.android.library.RensatorService;
import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.ClientTask;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.CallNotifyActivity;
import com.rensator.messenger.receivers.ScheduleReceiver;
import com.rensator.messenger.workers.SyncWorker;

import app.error.MissingModelException;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

import app.emoji.PreferenceStore;
import app.emoji.ConferenceCallManager;
import app.emoji.EventDispatcher;

import app.platform.NotificationHelper;
import app.platform.PushLocationManager;

import app.store.DatabaseCache;

import app.ui.BaseActivity;
import app.ui.StringResources;

import config.ThemeColor;

import notifications.NotificationBuilder;
import notifications.InboxStyle;
import extenders.ARCompatExtender;

import types.MessageType;
import types.PresenceStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ChatService extends RensatorService
        implements MessageStatusMessage.MessageStatusListener,
        ChatStatusMessage.ChatStatusListener,
        ConnectionMessage.ConnectionListener,
        ThemeUpdateMessage.ThemeUpdateListener,
        AccountStatusMessage.AccountListener {

    /**
     * Set true at the end of onCreate and false in onDestroy and onTaskRemoved; being static, it
     * can be read without a reference to the service instance.
     */
    public static boolean running;

    /**
     * The single binder returned by every onBind call, constructed with this service.
     */
    public final ChatBinder binder = new ChatBinder(this);

    /**
     * Built on the first scheduleStopConnection call and never reset by this class, so later calls
     * can cancel and re-arm the alarm with the same PendingIntent.
     */
    public static PendingIntent stopConnectionIntent;

    public PreferenceStore preferences;
    public NotificationHelper notificationController;
    public ChatManager2 chatManager;

    /**
     * Both receivers are created and registered in onCreate and unregistered in onDestroy.
     */
    public ReportReceiver headsetReceiver;
    public ReportReceiver restrictionsReceiver;

    /**
     * -1 means no foreground notification; otherwise it is the last state given to
     * showForegroundNotification, which every caller here sets to 1, 2 or 3. updateForegroundState
     * compares the wanted state against it to skip redundant redraws.
     */
    public int foregroundState = -1;

    /**
     * Synchronized and static because the PendingIntent is shared across calls. Does nothing while
     * push is disabled or a conference call is in progress. Every other call restarts the
     * countdown: the earlier alarm is cancelled and a new RTC_WAKEUP alarm is set 300000 ms ahead,
     * so calls at t and t plus 2 minutes leave one alarm due at t plus 7 minutes.
     */
    public static synchronized void scheduleStopConnection(Context context) {
        if(AppEnvironment.isPushDisabled()) return;
        final ConferenceCallManager callManager = ConferenceCallManager.instance;
        if(callManager != null && callManager.isInCall()) return;

        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes its extras.
        if(stopConnectionIntent == null) {
            final Intent intent = new Intent(context, ScheduleReceiver.class);
            intent.addCategory("STOP_XMPP_CONNECTION");
            intent.putExtra(context.getResources().getString(StringResources.key_request_type), 23);
            stopConnectionIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            // Cancel current alarm
            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if(alarmManager != null) {
                try {
                    alarmManager.cancel(stopConnectionIntent);
                } catch (Exception e) {
                }
            }
        }

        // Stop the connection after 5 minutes
        final long alarmTime = System.currentTimeMillis() + 300000L;

        // Schedule new alarm
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager != null) {
            // Alarm failures are swallowed here and at the cancel above, so callers such as
            // onCreate never see an exception from the AlarmManager calls.
            try {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, stopConnectionIntent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Arms a restart of this service only when credentials are stored and push is disabled; in
     * every other case it returns without scheduling. Called from onDestroy and onTaskRemoved.
     */
    public final void scheduleRestart() {
        if(preferences == null) preferences = PreferenceStore.getInstance(this);
        if(!preferences.hasCredentials()) return;

        if(!AppEnvironment.isPushDisabled()) return;

        // INTERVAL_HOUR is 3,600,000 ms, so dividing by 3600 gives 1000 ms and doubling gives 2000
        // ms ahead of now.
        long alarmTime = System.currentTimeMillis() + (2 * (AlarmManager.INTERVAL_HOUR / 3600)); // 2 seconds

        final Intent intent = new Intent(this, ChatService.class);
        intent.addCategory("restoreChatService");
        final PendingIntent pIntent = PendingIntent
                .getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmScheduler.setAlarm(this, alarmTime, pIntent, true);
    }

    /**
     * The content text depends on state: 1 picks the getting-updates text, 2 the sending-updates
     * text, and any other value, including 3, the connected-to-server text; the title is always
     * the app name. Nothing is shown without stored credentials or when the helper yields no
     * builder.
     */
    public final void showForegroundNotification(int state) {
        // The state is stored before the credentials check, so it changes even when the method
        // returns without posting anything.
        foregroundState = state;

        if(preferences == null) preferences = PreferenceStore.getInstance(this);
        if(!preferences.hasCredentials()) return;

        if(notificationController == null)
            notificationController = NotificationHelper.getInstance(this);

        int contentTextResId;
        int titleResId = StringResources.app_name;

        if(state == 1) contentTextResId = ResourceIds.connectivity_getting_updates;
        else if(state == 2) contentTextResId = ResourceIds.connectivity_sending_updates;
        else contentTextResId = ResourceIds.connectivity_connected_to_server;

        final NotificationHelper helper = notificationController;
        // createBuilder can return null, and then no notification is built or started.
        final NotificationBuilder builder = helper.createBuilder("background_service_channel_20", false);
        final Notification notification;
        if(builder == null) {
            notification = null;
        } else {
            final Context context = helper.context;
            builder.setContentTitle(context.getResources().getString(titleResId));
            builder.setContentText(context.getResources().getString(contentTextResId));
            builder.setSmallIcon(helper.getSmallIcon());
            final ARCompatExtender extender = new ARCompatExtender();
            extender.background = helper.getWearableBackground();
            extender.extend(builder);
            builder.contentIntent = helper.getContentIntent();
            // The color is read from the theme at each build, which is why the ThemeUpdateMessage
            // handler forces a redraw.
            builder.color = android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN);
            builder.colorized = true;
            builder.colorizedSet = true;
            builder.setFlag(2, true);
            builder.setFlag(8, true);
            builder.showWhen = false;
            builder.priority = -2;
            notification = builder.build();
        }
        if(notification == null) return;

        ForegroundCompat.startForeground(this, notification);
    }

    /**
     * Besides stopForeground(true), it cancels ForegroundCompat.NOTIFICATION_ID through the
     * helper's notifier and resets foregroundState to -1, so the next updateForegroundState treats
     * no notification as shown.
     */
    public final void removeForegroundNotification() {
        stopForeground(true);

        foregroundState = -1;

        if(notificationController == null)
            notificationController = NotificationHelper.getInstance(this);

        notificationController.notifier.cancel(ForegroundCompat.NOTIFICATION_ID);
    }

    /**
     * Ends the server session the way a lost network does, keeping all data; the next sync
     * connects again.
     */
    public final void disconnect() {
        // rensatorClient stays null until onCreate assigns it, so a call before then does nothing.
        if(rensatorClient == null) return;
        // Logging out under the client's monitor keeps it from interleaving with other code that
        // synchronizes on the same client object.
        synchronized(rensatorClient) {
            rensatorClient.logout(false);
        }
    }

    // Show or remove foreground notification
    public final void updateForegroundState(boolean force) {
        if(preferences == null) preferences = PreferenceStore.getInstance(this);

        // -1 means no notification is wanted.
        int state = -1;

        // The first matching branch wins: push disabled with credentials gives 3; otherwise a
        // connected client with no resumed activity gives 1; otherwise an initialized client that
        // is paused or has no resumed activity gives 2. Example: connected, initialized, paused,
        // with an activity resumed, fails the first two tests and yields 2. rensatorClient is read
        // without a null check, so onCreate must have run first.
        if(AppEnvironment.isPushDisabled() && preferences.hasCredentials())
            state = 3;
        else if(rensatorClient.connected && !BaseActivity.isAnyResumed())
            state = 1;
        else if(rensatorClient.initialized &&
                (rensatorClient.paused || !BaseActivity.isAnyResumed()))
            state = 2;

        // Without force an unchanged state is left alone; force redraws the same state, as the
        // theme handler needs.
        if(foregroundState == state && !force) return;

        // A wanted state of -1 only removes the notification when one is recorded as shown; -1
        // over -1 does nothing.
        if(state > -1) showForegroundNotification(state);
        else if(foregroundState > -1) removeForegroundNotification();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // The client and managers are fetched first because the later steps and the event handlers
        // use them.
        rensatorClient = AccountManager.getInstance(this);
        chatManager = ChatManager2.getInstance(this);

        preferences = PreferenceStore.getInstance(this);
        notificationController = NotificationHelper.getInstance(this);

        headsetReceiver = new ReportReceiver(0);
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        restrictionsReceiver = new ReportReceiver(2);
        registerReceiver(restrictionsReceiver, new IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));

        // With credentials stored, it initializes push location handling, arms the stop-connection
        // alarm and schedules sync and a notification refresh; without them, a SessionListener
        // runs on the session store's executor and the badge count is reset to 0.
        if(preferences.hasCredentials()) {
            PushLocationManager.getInstance(this).initialize();
            // Schedule stopping the xmpp connection
            scheduleStopConnection(this);
            // Schedule the SyncWorker
            SyncWorker.scheduleSync(this);
            notificationController.scheduleRefresh();
        } else {
            final SessionStore sessionStore = SessionStore.getInstance(this);
            sessionStore.executor.execute(new SessionListener(sessionStore));
            notificationController.updateBadgeCount(0);
        }

        final String encryptionSuffix = AttachmentController.encryptionSuffix;
        // Remove files that are planned for removal
        final PreferenceStore store = PreferenceStore.getInstance(this);
        // Each stored path is resolved with ChatHelper.resolvePath, and a path is kept for a later
        // start only if its file still exists and delete fails. Example: for {a, b} where a
        // deletes and b does not, the set is rewritten as {b}; if both are gone or deleted, the
        // key is removed.
        final HashSet<String> plannedFiles = store.getStringSet(".planned_file_removal", new HashSet<>());
        if(!plannedFiles.isEmpty()) {
            final HashSet<String> remainingFiles = new HashSet<>();
            for(final String path : plannedFiles) {
                final String filePath = ChatHelper.resolvePath(path);
                final File file = new File(filePath);
                if(file.exists() && !file.delete() && !remainingFiles.contains(filePath)) {
                    remainingFiles.add(path);
                }
            }
            if(remainingFiles.isEmpty()) store.remove(".planned_file_removal");
            else store.putStringSet(".planned_file_removal", remainingFiles);
        }

        // The five listener registrations are removed one for one in onDestroy, but not in
        // onTaskRemoved.
        EventDispatcher.getInstance().addListener(this, MessageStatusMessage.getType());
        EventDispatcher.getInstance().addListener(this, ChatStatusMessage.getType());
        EventDispatcher.getInstance().addListener(this, ConnectionMessage.getType());
        EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());

        // running turns true only after receivers and listeners are in place.
        running = true;

        // With push disabled the service goes foreground at once in state 3 and starts a
        // TaskRunner on its own thread.
        if(AppEnvironment.isPushDisabled()) {
            showForegroundNotification(3);
            new Thread(new TaskRunner(6, this)).start();
        }
    }

    @Override
    public final void onDestroy() {
        if(notificationController == null)
            notificationController = NotificationHelper.getInstance(this);

        // Both the foreground notification ID and Integer.MAX_VALUE are cancelled; onStartCommand
        // cancels the latter too when handling action 6.
        notificationController.notifier.cancel(ForegroundCompat.NOTIFICATION_ID);

        notificationController.notifier.cancel(Integer.MAX_VALUE);

        // Remove pending notifications of messages with a lifespan
        final NotificationHelper helper = notificationController;
        // The list is locked as in the UPDATED branch of the message handler, since both iterate
        // over it and modify it.
        synchronized(helper.delayedPendingNotifications) {
            if(!helper.delayedPendingNotifications.isEmpty()) {
                final ArrayList<MessageData> removed = new ArrayList<>();
                for(final MessageData data : helper.delayedPendingNotifications) {
                    // Only entries with a lifespan are dropped; the others stay pending. An entry
                    // whose chat cannot be resolved is still dropped, with no chat notification to
                    // cancel.
                    if(!data.hasLifespan()) continue;
                    Chat chat;
                    try {
                        chat = data.getChat();
                    } catch (MissingModelException e) {
                        chat = null;
                    }
                    // A chat's notification ID is its chat ID narrowed to int, the same convention
                    // the UPDATED branch uses.
                    if(chat != null) helper.notifier.cancel((int) chat.getId());
                    removed.add(data);
                }
                if(!removed.isEmpty()) {
                    helper.delayedPendingNotifications.removeAll(removed);
                    // When no entries remain the notification with ID 0 is cancelled; otherwise
                    // the helper refreshes what is left.
                    if(helper.delayedPendingNotifications.isEmpty()) helper.notifier.cancel(0);
                    else helper.refreshNotifications(false);
                }
            }
        }

        unregisterReceiver(headsetReceiver);
        if(restrictionsReceiver != null) unregisterReceiver(restrictionsReceiver);

        EventDispatcher.getInstance().removeListener(this, MessageStatusMessage.getType());
        EventDispatcher.getInstance().removeListener(this, ChatStatusMessage.getType());
        EventDispatcher.getInstance().removeListener(this, ConnectionMessage.getType());
        EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
        EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());

        running = false;

        // With listeners gone and running false, a restart is armed if push is disabled, then the
        // foreground notification is removed before the superclass teardown.
        scheduleRestart();

        removeForegroundNotification();

        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        boolean start_foreground = false;

        // The intent is null when the system restarts a sticky service, in which case only the
        // return policy below applies.
        if(intent != null) {
            start_foreground = intent.getBooleanExtra(
                    getResources().getString(StringResources.key_start_service_foreground), false);

            final long chatId = intent.getLongExtra(
                    getResources().getString(StringResources.key_chat_id), -1L);

            Chat chat = null;
            // A chat ID of -1, the default when the extra is missing, skips the lookup, and a chat
            // not found in DatabaseCache skips every call action.
            if(chatId != -1L)
                chat = DatabaseCache.getInstance().getChat(chatId);

            if (chat != null) {
                final int action = intent.getIntExtra(
                        getResources().getString(StringResources.key_call_action_type), -1);

                // Action 4 starts a ClientTask for the room only when a room ID and the chat's
                // account are both present, but always cancels the chat notification and
                // dispatches DECLINED_CALL. Action 5 only cancels the chat notification; other
                // values do nothing.
                if (action == 4) {
                    final String web_rtc_room_id = intent.getStringExtra(
                            getResources().getString(StringResources.key_webtrc_room_id));

                    final HashMap<?, ?> activeInstances = CallNotifyActivity.activeInstances;
                    if (web_rtc_room_id != null) {
                        final AccountManager client = AccountManager.getInstance(this);
                        Account account;
                        try {
                            account = chat.getAccount();
                        } catch (MissingModelException e) {
                            account = null;
                        }
                        if (account != null) {
                            new Thread(new ClientTask(client, account, web_rtc_room_id, 3)).start();
                        }
                    }
                    notificationController.cancelChatNotification(chat);
                    EventDispatcher.getInstance().dispatch(
                            new CallStatusMessage(chat, CallStatusMessage.EventType.DECLINED_CALL));
                } else if (action == 5) {
                    notificationController.cancelChatNotification(chat);
                } else if (action == 6) {
                    final ConferenceCallManager manager = ConferenceCallManager.getInstance(this);
                    // The call is ended only if the conference manager is on this chat, while the
                    // Integer.MAX_VALUE notification is cancelled in either case.
                    if(chat.equals(manager.chat)) manager.endCall2();
                    notificationController.notifier.cancel(Integer.MAX_VALUE);
                }
            }
        }

        final boolean pushDisabled = AppEnvironment.isPushDisabled();
        final boolean hasPreferences = preferences.hasCredentials();

        // The service goes sticky and foreground in state 3 when foreground was requested or push
        // is disabled, provided credentials exist; otherwise the state is recomputed and the
        // service is not restarted if killed. preferences must already have been set by onCreate.
        if((start_foreground || pushDisabled) && hasPreferences) {
            showForegroundNotification(3);
            return START_STICKY;
        } else {
            updateForegroundState(false);
            return START_NOT_STICKY;
        }
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Same tail as onDestroy: running cleared, restart armed, foreground removed; receivers
        // and listeners stay registered here.
        running = false;

        scheduleRestart();

        removeForegroundNotification();

        super.onTaskRemoved(rootIntent);
    }

    /**
     * Only RECEIVED, UPDATED, EXPIRED and REJECTED are handled; any other event type has no
     * effect, as does a message without data.
     */
    @Override
    public void onEvent(MessageStatusMessage message) {
        final MessageData messageData = message.getMessageData();
        if(messageData == null) return;

        final MessageStatusMessage.EventType eventType = message.getEventType();

        if(notificationController == null)
            notificationController = NotificationHelper.getInstance(this);

        if(eventType == MessageStatusMessage.EventType.RECEIVED) {
            Chat chat;
            try {
                chat = messageData.getChat();
            } catch (MissingModelException e) {
                chat = null;
            }

            // A message whose chat cannot be resolved ends handling, including the attachment
            // download below.
            if(chat == null) return;

            // Incoming messages notify unless the account status is BUSY or OFFLINE, and one
            // without a resolvable account ends handling; the user's own messages instead clear
            // the chat's notification.
            if(!messageData.isOwner()) {
                Account account;
                try {
                    account = chat.getAccount();
                } catch (MissingModelException e) {
                    account = null;
                }
                if(account == null) return;
                PresenceStatus status = account.getStatus();

                boolean shouldNotify = status != PresenceStatus.BUSY &&
                        status != PresenceStatus.OFFLINE;

                // A started conference in an unmuted chat opens the call notification and returns
                // early, so neither the regular notification nor attachment handling runs.
                if(messageData.getType() == MessageType.CONFERENCE_STARTED &&
                        shouldNotify && !notificationController.isChatMuted(chat)) {
                    CallNotifyActivity.showCallNotification(this, messageData, chat);
                    return;
                }

                // A rejection dispatches DECLINED_CALL whatever the presence status, then still
                // falls through to the regular notification.
                if(messageData.getType() == MessageType.CONFERENCE_REJECTED) {
                    final CallStatusMessage m = new CallStatusMessage(chat, CallStatusMessage.EventType.DECLINED_CALL);
                    EventDispatcher.getInstance().dispatch(m);
                }

                if(shouldNotify) {
                    notificationController.updateNotification(messageData);
                }
            } else {
                notificationController.removeChatNotification(chat.getId());
            }

            // From Android 10 on, the chat notification is cancelled when the user joined or
            // rejected a conference or when any conference ended.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q &&
                    ((messageData.getType() == MessageType.CONFERENCE_JOINED &&
                            messageData.isOwner()) ||
                            (messageData.getType() == MessageType.CONFERENCE_REJECTED &&
                                    messageData.isOwner()) ||
                            messageData.getType() == MessageType.CONFERENCE_ENDED)) {
                notificationController.cancelChatNotification(chat);
            }

            // Download follows the ".download_attachments" preference: empty, "NEVER" or a
            // disallowed environment stops it, "WIFI" needs an available, connected Wi-Fi network,
            // "ALWAYS" proceeds and any other value stops.
            final List<Attachment> attachments = messageData.getAttachments();

            if(attachments.isEmpty()) return;

            if(preferences == null) preferences = PreferenceStore.getInstance(this);
            final String type = preferences.getString(".download_attachments", "");

            if(type.isEmpty() || type.equals("NEVER") || !AppEnvironment.allowsDownload(this)) return;

            if(type.equals("WIFI")) {
                final ConnectivityManager mgr = (ConnectivityManager) getSystemService(
                        Context.CONNECTIVITY_SERVICE);

                final NetworkInfo ni =
                        mgr != null ? mgr.getActiveNetworkInfo() : null;

                // Example: with "WIFI" set while on mobile data, getType returns TYPE_MOBILE and
                // no download starts.
                if (ni == null || !ni.isAvailable() || !ni.isConnected() ||
                        ni.getType() != ConnectivityManager.TYPE_WIFI) return;
            } else if(!type.equals("ALWAYS")) return;

            // Each attachment gets its own new thread.
            for(final Attachment attachment : attachments) {
                new Thread(new DispatchTask(11, this, attachment)).start();
            }
        } else if(eventType == MessageStatusMessage.EventType.UPDATED) {
            // A deleted or seen message still waiting in the delayed list is dropped from it and
            // its chat notification cancelled, under the same lock onDestroy takes; messages not
            // in the list change nothing.
            if(messageData.isDeleted() || messageData.isHasSeen()) {
                final NotificationHelper helper = notificationController;
                synchronized(helper.delayedPendingNotifications) {
                    if(helper.delayedPendingNotifications.contains(messageData)) {
                        helper.delayedPendingNotifications.remove(messageData);
                        Chat chat;
                        try {
                            chat = messageData.getChat();
                        } catch (MissingModelException e) {
                            chat = null;
                        }
                        if(chat != null) helper.notifier.cancel((int) chat.getId());
                        if(helper.delayedPendingNotifications.isEmpty()) helper.notifier.cancel(0);
                        else helper.refreshNotifications(false);
                    }
                }
            }
        } else if(eventType == MessageStatusMessage.EventType.EXPIRED) {
            // Expired messages are removed by reference ID rather than by chat.
            notificationController.removeNotificationByReferenceId(messageData.getReferenceId());
        } else if(eventType == MessageStatusMessage.EventType.REJECTED) {
            // Show an error notification for the rejected message
            final NotificationHelper helper = notificationController;
            // Rejected messages post an error on the "error_channel_20" channel under the fixed ID
            // 2147483644; nothing is posted if no builder is returned.
            final NotificationBuilder builder = helper.createBuilder("error_channel_20", true);
            if(builder != null) {
                final Context context = helper.context;
                final String title = context.getResources().getString(ResourceIds.message_error_deliver_title);
                final String text = context.getResources().getString(ResourceIds.message_error_deliver_text);
                builder.setContentTitle(title);
                builder.setContentText(text);
                final InboxStyle style = new InboxStyle(0);
                style.bigContentTitle = NotificationBuilder.limitCharSequenceLength(title);
                style.bigText = NotificationBuilder.limitCharSequenceLength(text);
                builder.setStyle(style);
                builder.setSmallIcon(helper.getSmallIcon());
                final ARCompatExtender extender = new ARCompatExtender();
                extender.background = helper.getWearableBackground();
                extender.extend(builder);
                builder.contentIntent = helper.getContentIntent();
                builder.color = android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN);
                final Notification notification = builder.build();
                helper.notifier.notify(2147483644, notification);
            }
        }
    }

    @Override
    public void onEvent(ChatStatusMessage message) {
        final Chat chat = message.getChat();
        if(chat == null) return;

        final ChatStatusMessage.EventType eventType = message.getEventType();

        // New or updated chats schedule a notification refresh and clear the chat's notification
        // once it has been seen; deleted or kicked chats always clear it, and other event types
        // are ignored.
        if(eventType == ChatStatusMessage.EventType.NEW ||
                eventType == ChatStatusMessage.EventType.UPDATED) {
            if(notificationController == null)
                notificationController = NotificationHelper.getInstance(this);

            notificationController.scheduleRefresh();

            if(chat.isHasSeen()) notificationController.removeChatNotification(chat.getId());
        } else if(eventType == ChatStatusMessage.EventType.DELETED ||
                eventType == ChatStatusMessage.EventType.KICKED) {
            if(notificationController == null)
                notificationController = NotificationHelper.getInstance(this);

            notificationController.removeChatNotification(chat.getId());
        }
    }

    @Override
    public void onEvent(ConnectionMessage message) {
        final ConnectionMessage.EventType eventType = message.getEventType();

        // Sync start and queue start show state 1 or 2 directly, skipping the change check, but
        // only while no activity is resumed; a queue retry shows state 2 even in the foreground.
        // Ends and visibility changes recompute the state instead.
        if(eventType == ConnectionMessage.EventType.SYNC_START &&
                !BaseActivity.isAnyResumed()) {
            showForegroundNotification(1);
        } else if(eventType == ConnectionMessage.EventType.SYNC_END) {
            // A finished sync also re-initializes push location handling and schedules a
            // notification refresh before recomputing the state.
            PushLocationManager.getInstance(this).initialize();

            if(notificationController == null)
                notificationController = NotificationHelper.getInstance(this);

            notificationController.scheduleRefresh();

            updateForegroundState(false);
        } else if (eventType == ConnectionMessage.EventType.MESSAGE_QUEUE_START) {
            if(!BaseActivity.isAnyResumed())
                showForegroundNotification(2);
        } else if (eventType == ConnectionMessage.EventType.MESSAGE_QUEUE_RETRY) {
            showForegroundNotification(2);
        } else if (eventType == ConnectionMessage.EventType.MESSAGE_QUEUE_END) {
            updateForegroundState(false);
        } else if (eventType == ConnectionMessage.EventType.LOGGED_IN) {
            if(notificationController == null)
                notificationController = NotificationHelper.getInstance(this);

            // Logging in only cancels the notification posted under ID 2147483645.
            notificationController.notifier.cancel(2147483645);
        } else if (eventType == ConnectionMessage.EventType.APP_TO_FOREGROUND ||
                eventType == ConnectionMessage.EventType.APP_TO_BACKGROUND) {
            updateForegroundState(false);
        }
    }

    @Override
    public void onEvent(ThemeUpdateMessage message) {
        // A theme change forces a redraw of the shown notification so it picks up the new color;
        // nothing happens when none is shown.
        if(foregroundState > -1)
            updateForegroundState(true);
    }

    @Override
    public void onEvent(AccountStatusMessage message) {
        // Only the CURRENT account event matters, and it restores state 3 when push is disabled
        // and credentials exist.
        if(message.getEventType() == AccountStatusMessage.EventType.CURRENT) {
            if(AppEnvironment.isPushDisabled() && preferences.hasCredentials())
                showForegroundNotification(3);
        }
    }
}
