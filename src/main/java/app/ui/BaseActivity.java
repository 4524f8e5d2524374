/*
 * Abstract base for the app's screens. It starts and binds the chat service and keeps a static
 * list of weak references to open activities; the list going from empty to one entry, or back to
 * empty, dispatches the app-to-foreground and app-to-background events. It registers for theme,
 * account, connection and exception events in onCreate and removes them in onDestroy. On each
 * resume it reapplies secure-window, pin-lock, inactivity-timer and rooted-device checks. Context
 * menus for chat, message, attachment, search-result and member views are built in
 * onCreateContextMenu, which records the pressed view in ChatHelper.activeView;
 * onContextItemSelected matches the chosen title against the same string resources and then clears
 * that view.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.media.session.ThemeColors;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.R;
import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.messages.ExceptionMessage;
import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.ChatMember;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.CallNotifyActivity;
import com.rensator.messenger.DetailsActivity;
import com.rensator.messenger.EditProfileActivity;
import com.rensator.messenger.ForwardActivity;
import com.rensator.messenger.LoginActivity;
import com.rensator.messenger.MainActivity;
import com.rensator.messenger.OtpActivity;
import com.rensator.messenger.PinActivity;
import com.rensator.messenger.ProfileActivity;
import com.rensator.messenger.RegisterActivity;
import com.rensator.messenger.RootActivity;
import com.rensator.messenger.ShareActivity;
import com.rensator.messenger.ViewMediaActivity;
import com.rensator.messenger.VoicePlaybackActivity;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.services.ChatService;
import com.rensator.messenger.workers.SyncWorker;

import io.sentry.Sentry;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.actions.ActionRunnable;
import app.pager.PageTypes;
import app.callbacks.ReviewCallback;
import app.chat.util.ChatActionClickListener;
import app.chat.util.ChatFlagRunnable;
import app.chat.util.ChatHelper;
import app.clicks.ActionSheet;
import notifications.InboxStyle;
import notifications.NotificationBuilder;
import extenders.ARCompatExtender;
import app.config.AppConfig2;
import app.config.Channel;
import app.emoji.AnalyticsTracker;
import app.emoji.ChatCallState;
import app.emoji.ConferenceCallManager;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;
import app.error.MissingModelException;
import app.error.ServerErrorException;
import types.ChatMemberType;
import types.MessageType;
import types.PermissionRequestType;
import types.UserType;
import app.permission.PermissionHandler;
import app.platform.NotificationHelper;
import app.platform.PushLocationManager;
import app.receiver.ReportReceiver;
import app.review.ReviewService;
import app.review.codes.ReviewErrorCodes;
import app.review.tasks.RequestReviewTask;
import app.review.tasks.ReviewException;
import app.runner.DispatchTask;
import app.runner.ListenerQueue;
import app.service.ChatServiceConnection;
import app.service.ReviewLogger;
import app.service.ServiceBinder;
import app.store.DatabaseCache;
import app.tasks.TaskRunnable;
import app.tasks.impl.DeferredTask;
import app.tasks.sources.CompleteListenerEntry;
import app.tasks.sources.MainThreadExecutor;
import app.tasks.sources.TaskExecutors;
import app.tasks.sources.TaskSource;
import helpers.StringUtils;
import app.ui2.AttachmentView;
import app.ui2.ChatListItemView;
import app.ui2.MemberView;
import app.ui2.MessageView;
import app.ui2.SearchResultView;
import app.ui2.SpecialMarkerView;
import app.chat.util2.AppEnvironment;

/**
 * Subclasses supply getLayoutId. The four listener interfaces route dispatcher events to the
 * onEvent overloads. Several lifecycle and menu methods are final, so subclasses cannot change the
 * service binding, the activity-list bookkeeping or the context-menu handling.
 */
public abstract class BaseActivity extends Activity
        implements ThemeUpdateMessage.ThemeUpdateListener,
        AccountStatusMessage.AccountListener,
        ConnectionMessage.ConnectionListener,
        ExceptionMessage.ExceptionListener
{
    /**
     * Shared by every instance and created lazily in onCreate. Weak references let finished
     * activities be garbage collected while still listed; cleared entries are pruned by
     * isAnyResumed, onCreate and onDestroy. The list's size is what decides the foreground and
     * background transitions.
     */
    public static ArrayList<WeakReference<BaseActivity>> openActivities;

    /**
     * Static, so it is shared across activities. showOverlay sets it and returns early while it is
     * set; restartToMain resets it. onEvent(ExceptionMessage) ignores server errors while it is
     * true, so only one error overlay runs at a time.
     */
    public static boolean busy;
    public static boolean wasUpdated;
    // Set once messages were sent in a chat; the next main screen resume asks for a rating.
    public static boolean loggingEnabled;
    public static boolean updateAvailable;

    /**
     * Created lazily by resetInactivityTimer and reused, so that removeCallbacks can cancel the
     * one pending post before a new one is queued.
     */
    public ActivityRunnable inactivityRunnable;
    public Runnable pendingTask;
    /**
     * Loaded in onCreate; onResume, checkPinLock and askForRating read it, so onCreate must run
     * before them.
     */
    public PreferenceStore preferences;
    /**
     * showOverlay does nothing while this is null.
     */
    public ChatService chatService;
    /**
     * controller and chatManager hold the same ChatManager2 instance, both assigned in onCreate.
     */
    public ChatManager2 controller;
    public ChatManager2 chatManager;
    public AnalyticsTracker logger;
    /**
     * Built in onCreate, then passed to bindService in onStart and to unbindService in onStop or
     * onDestroy.
     */
    public ChatServiceConnection serviceConnection;
    public SystemUiListener systemUiListener;
    public Dialog updateDialog;
    /**
     * Guards unbinding: onStop and onDestroy unbind only while this is true and reset it, so the
     * second of the two calls does not unbind again.
     */
    public boolean serviceBound;
    /**
     * The bundle passed to onCreate; getExtrasBundle prefers it over the intent extras.
     */
    public Bundle savedState;
    public int pendingRequestCode;
    public int pendingResultCode;
    public int pendingFlags;
    public long lastCheckTime;
    public Runnable pendingRunnable;
    /**
     * Created in onCreate, so it posts to that thread's looper. It runs the inactivity timer, the
     * delayed rating prompt and the delayed update message.
     */
    public Handler handler;
    /**
     * Restored in onCreate, saved only when non-empty, and copied into the intent by
     * restartToMain.
     */
    public String redirectUrlSuffix;

    /**
     * True from onResume until onPause, onStop or onDestroy; isAnyResumed reads it across all
     * listed activities.
     */
    public boolean resumed = false;
    /**
     * These window-state flags are written to the saved state in onSaveInstanceState and reapplied
     * in onCreate when the activity is recreated.
     */
    public boolean fullscreen = false;
    public boolean keepScreenAwake = false;
    public boolean showWhenLocked = false;
    public boolean turnScreenOn = false;
    public boolean highScreenBrightness = false;

    /**
     * Besides naming the layout, onCreate passes this value to darkenColor to choose the status
     * bar colour.
     */
    public abstract int getLayoutId();

    /**
     * Returns true if any still-alive listed activity has resumed set. Cleared references are
     * gathered into a separate list and removed after the loop, because removing inside a for-each
     * loop would throw ConcurrentModificationException. Example: [A resumed, cleared, B paused]
     * returns true and leaves [A, B].
     */
    public static boolean isAnyResumed()
    {
        // The list only exists after the first onCreate, so before that no activity counts as
        // resumed.
        if(openActivities == null) return false;

        boolean isAnyResumed = false;

        List<WeakReference<BaseActivity>> cleanUpList = null;
        for(WeakReference<BaseActivity> activityReference: openActivities)
        {
            BaseActivity activity = activityReference.get();
            if(activity != null)
            {
                if(activity.resumed) isAnyResumed = true;
            }
            else
            {
                if(cleanUpList == null) cleanUpList = new ArrayList<>();
                cleanUpList.add(activityReference);
            }
        }
        if(cleanUpList != null && !cleanUpList.isEmpty())
        {
            openActivities.removeAll(cleanUpList);
        }

        return isAnyResumed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Kept so that getExtrasBundle can return the restored state instead of the original
        // intent extras.
        savedState = savedInstanceState;

        // Starting the service is attempted here and again in onStart. If this attempt throws,
        // creation still continues and onStart retries.
        if(!ChatService.running)
        {
            try
            {
                startService(new Intent(this, ChatService.class));
            }
            catch(IllegalStateException exception)
            {
                //App is likely in background
            }
        }

        // These four fields are set before resetInactivityTimer and the listener registration
        // below, which use handler and preferences.
        preferences = PreferenceStore.getInstance(this);
        handler = new Handler();
        controller = ChatManager2.getInstance(this);
        chatManager = controller;

        String className = getClass().getSimpleName();
        AnalyticsTracker tracker = AnalyticsTracker.instance;
        logger = tracker;
        // The activity name is attached to crash reports only when the tracker has a non-zero
        // consent value and is enabled.
        if(tracker.consent != 0 && tracker.enabled) Sentry.setTag("activity", className);

        logger.log(className + ".onCreate() savedInstanceState:" + (savedInstanceState != null));

        serviceConnection = new ChatServiceConnection(1, this);

        if(openActivities == null) openActivities = new ArrayList<>();

        // Keep a list of all open activities to determine if the app has gone to the foreground
        boolean addActivity = true;
        // Same pruning pattern as isAnyResumed. addActivity turns false when this instance is
        // already listed, so the list never holds it twice.
        ArrayList<WeakReference<BaseActivity>> cleanUpList = null;
        for(WeakReference<BaseActivity> activityReference: openActivities)
        {
            BaseActivity activity = activityReference.get();
            if(activity != null)
            {
                if(activity == this) addActivity = false;
            }
            else
            {
                if(cleanUpList == null) cleanUpList = new ArrayList<>();
                cleanUpList.add(activityReference);
            }
        }
        if(cleanUpList != null && !cleanUpList.isEmpty())
        {
            openActivities.removeAll(cleanUpList);
        }

        if(addActivity)
        {
            openActivities.add(new WeakReference<>(this));
            // A size of one right after adding means no other live activity was open. Example: the
            // first screen makes the size 1 and dispatches APP_TO_FOREGROUND; a second screen
            // makes it 2 and dispatches nothing.
            if(openActivities.size() == 1)
            {
                EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.APP_TO_FOREGROUND));
                AnalyticsTracker.instance.log("App to foreground");
            }
        }

        // Window state is only restored when the activity is being recreated; a fresh start keeps
        // the false defaults.
        if(savedInstanceState != null)
        {
            fullscreen = savedInstanceState.getBoolean(getResources().getString(StringResources.key_fullscreen), false);
            if(fullscreen) setFullscreen(true);

            keepScreenAwake = savedInstanceState.getBoolean(getResources().getString(StringResources.key_keep_screen_awake), false);
            if(keepScreenAwake) setKeepScreenAwake(true);

            turnScreenOn = savedInstanceState.getBoolean(getResources().getString(StringResources.key_turn_screen_on), false);
            if(turnScreenOn) setTurnScreenOn(true);

            highScreenBrightness = savedInstanceState.getBoolean(getResources().getString(StringResources.key_high_screen_brightness), false);
            // Brightness is applied through the window attributes: 1.0f is full brightness on the
            // 0 to 1 scale, and the changed params must be passed back to setAttributes to take
            // effect.
            if(highScreenBrightness)
            {
                highScreenBrightness = true;
                Window window = getWindow();
                if(window != null)
                {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.screenBrightness = 1.0f;
                    window.setAttributes(params);
                }
            }

            showWhenLocked = savedInstanceState.getBoolean(getResources().getString(StringResources.key_show_when_locked), false);
            if(showWhenLocked) setShowWhenLocked(true);

            // Returns null when onSaveInstanceState skipped the key because the suffix was empty.
            redirectUrlSuffix = savedInstanceState.getString(getResources().getString(StringResources.key_redirect_url_suffix));
        }

        Window window = getWindow();
        if(window != null)
        {
            // setStatusBarColor only has an effect when the window draws the system bar
            // backgrounds and the translucent status flag is cleared, so both flags are set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(app.chat.util2.ChatHelper.darkenColor(getLayoutId()));
        }

        // Starts the inactivity timer at creation; onResume and every user interaction restart it.
        resetInactivityTimer();

        // Each registration has a matching removeListener in onDestroy; without it the dispatcher
        // would keep delivering to a destroyed activity.
        EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());
        EventDispatcher.getInstance().addListener(this, ConnectionMessage.getType());
        EventDispatcher.getInstance().addListener(this, ExceptionMessage.getType());

        // true forces a restrictions read on creation. onResume passes false, so there it only
        // rereads when ReportReceiver has flagged a change.
        checkRestrictions(true);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    @Override
    public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo)
    {
        // ChatHelper.activeView records the pressed view for onContextItemSelected, which clears
        // it again. Android then asks the registered views around it (an attachment's message):
        // a menu the pressed view filled stays its own.
        if(v == null || menu.size() > 0) return;

        // Every item added below uses the view id as its item id and a model id as its order.
        // onContextItemSelected therefore tells items apart by title, not by id.
        ChatHelper.activeView = v;
        if(v instanceof ChatListItemView)
        {
            ChatListItemView chatListItemView = ((ChatListItemView) v);
            ChatHelper.buildChatContextMenu(menu, this, chatListItemView.getId(), chatListItemView.getChat());
        }
        else if(v instanceof MessageView)
        {
            MessageView messageView = (MessageView)v;
            ChatHelper.buildMessageContextMenu(menu, this, messageView.getId(), messageView.getMessageData());
        }
        else if(v instanceof AttachmentView)
        {
            AttachmentView attachmentView = (AttachmentView)v;
            int id = attachmentView.getId();

            Attachment attachment = attachmentView.getAttachment();
            // A missing or rejected attachment gets no menu at all.
            if(attachment == null || attachment.isRejected()) return;

            int order = (int) attachment.getId();
            Account account = null;
            try
            {
                account = attachment.getAccount();
            }
            catch (MissingModelException exception)
            {
                //Account not found
            }

            // An empty path means nothing is stored locally, so only Download is offered.
            // Otherwise Open, or Save inside ViewMediaActivity, is added; onContextItemSelected
            // handles those two titles the same way.
            if(attachment.getPath().isEmpty())
            {
                menu.add(0, id, order, getResources().getString(R.string.download));
            }
            else
            {
                if(this instanceof ViewMediaActivity) menu.add(0, id, order, getResources().getString(R.string.save));
                else menu.add(0, id, order, getResources().getString(R.string.open));

                // Share appears only when the owning account was found and allows sharing.
                if(account != null && account.getCanShare()) menu.add(0, id, order, getResources().getString(R.string.share));
            }
            // Forward needs a positive attachment id and Save As needs a local path. Example: an
            // attachment with id 5 and an empty path gets Download and Forward.
            if(attachment.getId() > 0) menu.add(0, id, order, getResources().getString(R.string.forward));
            if(!attachment.getPath().isEmpty()) menu.add(0, id, order, getResources().getString(R.string.save_as));
        }
        else if(v instanceof SearchResultView)
        {
            SearchResultView searchResultView = (SearchResultView)v;
            Object result = searchResultView.getData();
            // A search result shows the chat or message menu depending on its data; any other data
            // type leaves the menu empty.
            if(result instanceof Chat)
            {
                Chat chat = (Chat) result;
                ChatHelper.buildChatContextMenu(menu, this, searchResultView.getId(), chat);
            }
            else if(result instanceof MessageData)
            {
                MessageData messageData = (MessageData) result;

                if(messageData.getType() != MessageType.STANDARD)
                {
                    messageData.getType();
                }

                ChatHelper.buildMessageContextMenu(menu, this, searchResultView.getId(), messageData);
            }
        }
        else if(v instanceof MemberView)
        {
            MemberView memberView = (MemberView) v;

            UserInfo memberUserInfo = memberView.getUserInfo();
            Chat chat = memberView.getChat();

            Account account = null;
            if(chat != null)
            {
                try
                {
                    account = chat.getAccount();
                }
                catch (MissingModelException exception)
                {
                    //Account not found
                }
            }

            int id = memberView.getId();
            if(memberUserInfo != null)
            {
                int order = (int) memberUserInfo.getId();

                // Own and member roles are looked up in DatabaseCache for this chat. Either stays
                // null when the user, account or membership is not found, and then only Profile is
                // offered.
                UserInfo myUserInfo = null;
                if(account != null)
                {
                    try
                    {
                        myUserInfo = account.getUser();
                    }
                    catch (MissingModelException exception)
                    {
                        //User not found
                    }
                }

                ChatMemberType myChatMemberType = null;
                ChatMemberType memberChatMemberType = null;
                if(chat != null)
                {
                    ChatMember myChatMember = (myUserInfo != null) ? DatabaseCache.getInstance().getChatMember(chat.getId(), myUserInfo.getId()) : null;
                    if(myChatMember != null) myChatMemberType = myChatMember.getChatMemberType();

                    ChatMember memberChatMember = DatabaseCache.getInstance().getChatMember(chat.getId(), memberUserInfo.getId());
                    if(memberChatMember != null) memberChatMemberType = memberChatMember.getChatMemberType();
                }

                // Profile is offered whenever the member's user info is present, whatever the
                // roles.
                menu.add(0, id, order, getResources().getString(R.string.profile));
                // Role actions: Promote needs an editable member who is not private, not owner and
                // not admin; Demote needs editable and admin; Remove needs editable and not owner.
                // Example: an editable ADMIN gets Demote and Remove, an editable public MEMBER
                // gets Promote and Remove, and an OWNER gets neither. onContextItemSelected checks
                // the same conditions again.
                if(myChatMemberType != null && memberChatMemberType != null)
                {
                    boolean editable = ChatHelper.isGroupMemberEditable(account, chat, memberUserInfo, myChatMemberType);
                    if(!editable
                            || memberUserInfo.getType() == UserType.PRIVATE
                            || memberChatMemberType == ChatMemberType.OWNER
                            || memberChatMemberType == ChatMemberType.ADMIN)
                    {
                        if(ChatHelper.isGroupMemberEditable(account, chat, memberUserInfo, myChatMemberType)
                                && memberChatMemberType == ChatMemberType.ADMIN)
                        {
                            menu.add(0, id, order, getResources().getString(R.string.demote_to_member));
                        }
                    }
                    else
                    {
                        menu.add(0, id, order, getResources().getString(R.string.promote_to_admin));
                    }
                    if(ChatHelper.isGroupMemberEditable(account, chat, memberUserInfo, myChatMemberType)
                            && memberChatMemberType != ChatMemberType.OWNER)
                    {
                        menu.add(0, id, order, getResources().getString(R.string.remove_from_group));
                    }
                }
            }
        }
    }

    /**
     * The request code is an index into PermissionRequestType.values(), so reordering that enum changes
     * which permission a pending request maps to. A negative or too-large code throws an
     * ArrayIndexOutOfBoundsException, which is caught here. The result then goes to the platform
     * default.
     */
    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        PermissionRequestType permission = null;
        try
        {
            PermissionRequestType[] values = PermissionRequestType.values();
            permission = values[requestCode];
        }
        catch (IndexOutOfBoundsException exception)
        {
            //Invalid request code
        }

        if(permission != null)
        {
            // Results are paired with permissions by index. An index with no matching grant result
            // is skipped instead of reading past the end of grantResults.
            for(int i = 0; i < permissions.length; i++)
            {
                String permissionString = permissions[i];
                if(i >= grantResults.length) continue;

                PermissionHandler.handlePermissionResult(this, permissionString, permission, (grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
        }
        else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if(hasFocus)
        {
            if(fullscreen) setFullscreen(true);
        }
    }

    @Override
    public void onEvent(final ConnectionMessage message)
    {
        final ConnectionMessage.EventType eventType = message.getEventType();
        if(eventType == ConnectionMessage.EventType.CONFIG_UPDATE)
        {
            runOnUiThread(new ActivityRunnable(this, 3));
        }
        else if(eventType == ConnectionMessage.EventType.CLEARED_CACHE)
        {
            if(!(this instanceof RootActivity) && !(this instanceof MainActivity)) finish();
        }
    }

    @Override
    public void onEvent(AccountStatusMessage message)
    {
        if(this instanceof RootActivity)
        {
            final AccountStatusMessage.EventType eventType = message.getEventType();

            if(eventType == AccountStatusMessage.EventType.NEW
                    || eventType == AccountStatusMessage.EventType.UPDATED
                    || eventType == AccountStatusMessage.EventType.CURRENT)
            {
                if(!isFinishing())
                {
                    restartToMain(false);
                    finish();
                }
            }
        }
    }

    @Override
    public void onEvent(ThemeUpdateMessage message)
    {
        // Theme changes are handed to ActivityRunnable code 2 on the UI thread.
        runOnUiThread(new ActivityRunnable(this, 2));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        logger.log(getClass().getSimpleName()+".onResume()");

        // Set before the checks below, so isAnyResumed counts this screen for the rest of
        // onResume.
        resumed = true;

        checkRestrictions(false);

        Window window = getWindow();
        if(window != null)
        {
            // FLAG_SECURE keeps the window out of screenshots and out of the recent-apps preview.
            // It is set when either secure windows or the PIN is enabled, and cleared otherwise,
            // so turning both preferences off takes effect on the next resume.
            if(preferences.getBoolean(".secure_windows", false)
                    || preferences.getBoolean(".use_pin", false))
            {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            else window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // May open the PIN screen, which finishes this activity.
        checkPinLock(true);

        // Root and authentication screens do not schedule the connection stop.
        if(!(this instanceof RootActivity) && !isAuthScreen())
        {
            ChatService.scheduleStopConnection(this);
        }

        if(isAuthScreen() || this instanceof MainActivity)
        {
            // The rooting warning appears on authentication and main screens of a rooted device
            // until the accepted-risks preference is set. Listener modes 0 and 1 serve the two
            // buttons.
            if(AppEnvironment.isRooted && !preferences.getBoolean(".accepted_root_risks", false))
            {
                RootRiskListener listener1 = new RootRiskListener(this, 0);
                RootRiskListener listener2 = new RootRiskListener(this, 1);

                int title = R.string.rooting_risks_title;
                int message = R.string.rooting_risks_message;

                ChatHelper.showButtonsDialog(this, title, message,
                        R.string.close, listener1,
                        R.string.decline, listener2
                );
            }
        }

        resetInactivityTimer();
    }

    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();

        resetInactivityTimer();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        logger.log(getClass().getSimpleName() + ".onPause()");

        // Cleared here so isAnyResumed no longer counts this screen while it is paused.
        resumed = false;
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        logger.log(getClass().getSimpleName() + ".onStart()");

        if(!ChatService.running)
        {
            try
            {
                startService(new Intent(this, ChatService.class));
            }
            catch(IllegalStateException exception)
            {
                //App is likely in background
            }
        }
        bindService(new Intent(this, ChatService.class), this.serviceConnection, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putBoolean(getResources().getString(StringResources.key_fullscreen), fullscreen);
        outState.putBoolean(getResources().getString(StringResources.key_keep_screen_awake), keepScreenAwake);
        outState.putBoolean(getResources().getString(StringResources.key_turn_screen_on), turnScreenOn);
        outState.putBoolean(getResources().getString(StringResources.key_high_screen_brightness), highScreenBrightness);
        outState.putBoolean(getResources().getString(StringResources.key_show_when_locked), showWhenLocked);

        if(redirectUrlSuffix != null && !redirectUrlSuffix.isEmpty())
        {
            outState.putString(getResources().getString(StringResources.key_redirect_url_suffix), redirectUrlSuffix);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        logger.log(getClass().getSimpleName()+".onStop() isFinishing: "+isFinishing());

        resumed = false;

        // Balances the bindService in onStart; onDestroy repeats this guarded unbind in case this
        // step did not run.
        if(serviceBound)
        {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onDestroy()
    {
        View windowView = null;
        Window window = getWindow();
        if(window != null)
        {
            windowView = window.getDecorView();
        }
        // Releases references held by the window's view tree before the platform tears the
        // activity down.
        AppEnvironment.clearViewReferences(windowView);
        super.onDestroy();

        logger.log(getClass().getSimpleName()+".onDestroy() isFinishing: "+isFinishing());

        resumed = false;

        if(serviceBound)
        {
            unbindService(serviceConnection);
            serviceBound = false;
        }

        // Keep list of activities up to date
        if(isFinishing())
        {
            if(openActivities != null)
            {
                if(openActivities.isEmpty())
                {
                    EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.APP_TO_BACKGROUND));
                    AnalyticsTracker.instance.log("App to background");
                }
                else
                {
                    // Removes this instance and any cleared references, then reports the
                    // background transition if nothing is left. Example: [this] becomes empty,
                    // APP_TO_BACKGROUND is sent, and the next onCreate sees size 1 and sends
                    // APP_TO_FOREGROUND.
                    ArrayList<WeakReference<BaseActivity>> cleanUpList = new ArrayList<>();
                    for(WeakReference<BaseActivity> activityReference: openActivities)
                    {
                        BaseActivity activity = activityReference.get();
                        if(activity != null)
                        {
                            if(activity == this)
                            {
                                cleanUpList.add(activityReference);
                            }
                        }
                        else
                        {
                            cleanUpList.add(activityReference);
                        }
                    }
                    if(!cleanUpList.isEmpty())
                    {
                        openActivities.removeAll(cleanUpList);
                    }
                    if(openActivities.isEmpty())
                    {
                        EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.APP_TO_BACKGROUND));
                        AnalyticsTracker.instance.log("App to background");
                    }
                }
            }
        }

        if(!(this instanceof RootActivity))
        {
            // Shared ChatHelper dialogs are dismissed when any screen other than the root one is
            // destroyed.
            if(ChatHelper.dialogs != null && !ChatHelper.dialogs.isEmpty())
            {
                for(Dialog dialog: ChatHelper.dialogs)
                {
                    if(dialog.isShowing()) dialog.dismiss();
                }
            }
        }

        EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
        EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());
        EventDispatcher.getInstance().removeListener(this, ConnectionMessage.getType());
        EventDispatcher.getInstance().removeListener(this, ExceptionMessage.getType());
        // After this activity's four listeners are removed, the dispatcher is asked to purge any
        // stale entries it still holds.
        EventDispatcher.getInstance().purgeAllStale();
    }

    /**
     * Order of checks: excluded screens return; an active conference overlay only refreshes the
     * unlock time; a PIN screen that is active with no unlock pending is reopened; otherwise the
     * PIN is required when it is enabled and there was no recent unlock. updateTime true records
     * now as the last unlock whenever no PIN screen is opened. Example: use_pin set and an old
     * unlock time opens the PIN screen, which finishes this activity.
     */
    public final void checkPinLock(final boolean updateTime)
    {
        // Never show the pin screen on the pin screen :)
        if(this instanceof PinActivity || isAuthScreen()) return;
        if(this instanceof RootActivity) return;
        if(this instanceof CallNotifyActivity) return;

        // Conference call overlay will always be on top, no need to check pin lock
        ConferenceCallManager conferenceCallManager = ConferenceCallManager.instance;
        if(conferenceCallManager != null && conferenceCallManager.isActive())
        {
            if(updateTime) PinActivity.lastUnlockTime = System.currentTimeMillis();
            return;
        }

        if(PinActivity.isActive && !PinActivity.unlockPending)
        {
            openPinScreen();
            return;
        }

        // Check if pin lock is in use
        if(!PinActivity.wasUnlockedRecently() && preferences.getBoolean(".use_pin", false))
        {
            openPinScreen();
        }
        else if(updateTime)
        {
            PinActivity.lastUnlockTime = System.currentTimeMillis();
        }
    }

    /**
     * LoginActivity, except with request type 35, plus OtpActivity and RegisterActivity count as
     * authentication screens. These skip the PIN lock, the inactivity timer, the connection-stop
     * scheduling and the error overlay.
     */
    public final boolean isAuthScreen()
    {
        // A login with request type 35 is not treated as an authentication screen
        if(this instanceof LoginActivity)
        {
            LoginActivity loginActivity = (LoginActivity) this;
            return (loginActivity.requestType != 35);
        }
        else if(this instanceof OtpActivity
                || this instanceof RegisterActivity)
        {
            return true;
        }

        return false;
    }

    /**
     * Keeps at most one pending post of the runnable: the earlier post is cancelled before a new
     * one is queued one second ahead. Example: touches at 0 s and 0.5 s make it run once, at 1.5
     * s.
     */
    public final void resetInactivityTimer()
    {
        if(this instanceof RootActivity || isAuthScreen()) return;
        if(inactivityRunnable == null)
        {
            inactivityRunnable = new ActivityRunnable(this, 1);
        }
        else handler.removeCallbacks(inactivityRunnable);

        handler.postDelayed(inactivityRunnable, 1000);
    }

    /**
     * Never returns null. Saved state wins over intent extras, so after recreation the intent
     * extras are not consulted; with neither, an empty bundle is returned.
     */
    public final Bundle getExtrasBundle()
    {
        Bundle extras = savedState;
        if(extras == null)
        {
            Intent intent = getIntent();
            if(intent != null) extras = intent.getExtras();
        }
        if(extras == null) extras = new Bundle();

        return extras;
    }

    public final void restartToMain(final boolean startUpTasks)
    {
        if(isFinishing()) return;

        // Clears the static overlay guard so a later error can show the overlay again.
        busy = false;

        Intent intent = getIntent();

        String action = "";
        String type = "";
        Bundle intentInfo = null;
        if(intent != null)
        {
            action = intent.getAction();
            type = intent.getType();
            intentInfo = intent.getExtras();
        }

        // The launch counts as a share only when extras exist, the action is SEND or SEND_MULTIPLE
        // and a MIME type is set; then ShareActivity is opened instead of MainActivity. Action,
        // type and extras are copied over either way.
        boolean share = (intentInfo != null);
        share &= (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action));
        share &= (type != null);

        Intent mainIntent;

        if(share)
        {
            mainIntent = new Intent(this, ShareActivity.class);
        }
        else
        {
            mainIntent = new Intent(this, MainActivity.class);
        }

        // CLEAR_TOP brings an existing instance of the target to the front and finishes the
        // screens above it, instead of stacking another copy.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.setAction(action);
        mainIntent.setType(type);

        if(intentInfo != null) mainIntent.putExtras(intentInfo);

        if(redirectUrlSuffix != null && !redirectUrlSuffix.isEmpty())
        {
            mainIntent.putExtra(getResources().getString(StringResources.key_redirect_url_suffix), redirectUrlSuffix);
        }

        // When called from the PIN screen, the chat it was opened for (stored there, -1 for none)
        // is passed on, so that chat can be reopened after unlocking.
        if(this instanceof PinActivity)
        {
            long chatId = ((PinActivity)this).chatId;
            if(chatId != -1) mainIntent.putExtra(getResources().getString(StringResources.key_chat_id), chatId);
        }
        startActivity(mainIntent);

        // With startUpTasks, push location tracking and background sync start only after the main
        // screen has been launched.
        if(startUpTasks)
        {
            PushLocationManager.getInstance(this).start();
            SyncWorker.scheduleSync(this);
        }
    }

    public final void openPinScreen()
    {
        Intent pinIntent = new Intent(this, PinActivity.class);
        // SINGLE_TOP reuses a PIN screen already on top instead of stacking a second one.
        pinIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle extras = new Bundle();
        extras.putInt(this.getResources().getString(StringResources.key_request_type), 17);

        // A chat screen passes its open chat id. A share screen passes its action, type and
        // extras, so that restartToMain on the PIN screen, which reads its own intent, can route
        // back to ShareActivity after unlocking.
        if(this instanceof ChatHostActivity)
        {
            ChatView chatView = ((ChatHostActivity) this).chatView;
            if(chatView != null)
            {
                long chatId = chatView.getChatId();
                if(chatId != -1) extras.putLong(this.getResources().getString(StringResources.key_chat_id), chatId);
            }
        }
        else if(this instanceof ShareActivity)
        {
            Intent shareIntent = getIntent();
            String action = shareIntent.getAction();
            if(action != null) pinIntent.setAction(action);
            String type = shareIntent.getType();
            if(type != null) pinIntent.setType(type);
            Bundle intentInfo = shareIntent.getExtras();
            if(intentInfo != null) extras.putAll(intentInfo);
        }

        pinIntent.putExtras(extras);
        startActivity(pinIntent);
        // This screen finishes once the PIN screen starts; overridePendingTransition(0, 0) turns
        // off the switch animation.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        logger.log(getClass().getSimpleName() + ".onActivityResult() RESULT_OK: " + (resultCode == RESULT_OK));

        // 17 is the PIN request type; a successful result counts as an unlock now.
        if(requestCode == 17)
        {
            if(resultCode == RESULT_OK)
            {
                PinActivity.lastUnlockTime = System.currentTimeMillis();
            }
        }
        else if(requestCode == 26)
        {
            if(resultCode == RESULT_OK && data != null)
            {
                // 26 is the code forwardMessage and the attachment Forward item use. A chosen chat
                // id (-1 meaning none) opens that chat in MainActivity.
                long chatId = data.getLongExtra(getResources().getString(StringResources.key_chat_id), -1);
                if(chatId != -1)
                {
                    Intent forwardChatIntent = new Intent(this, MainActivity.class);
                    Bundle extras = new Bundle();
                    extras.putLong(getResources().getString(StringResources.key_chat_id), chatId);
                    forwardChatIntent.putExtras(extras);
                    startActivity(forwardChatIntent);
                }
            }
        }
        else if(requestCode == 29)
        {
            if(resultCode == RESULT_OK && data != null)
            {
                // A successful result for code 29 hands ActivityRunnable code 4 to a new thread,
                // off the UI thread.
                new Thread(new ActivityRunnable(this, 4)).start();
            }
        }
    }

    public final void forwardMessage(final MessageData messageData)
    {
        if(messageData == null) return;
        Chat ownerChat = null;
        try
        {
            ownerChat = messageData.getChat();
        }
        catch (MissingModelException exception)
        {
            //Chat not found
        }

        Intent forwardIntent = new Intent(this, ForwardActivity.class);
        Bundle forwardBundle = new Bundle();
        // The message is passed by id, and its own chat, when found, is listed under the
        // hide-chats key. The result comes back through onActivityResult with code 26.
        forwardBundle.putLong(getResources().getString(StringResources.key_message_id), messageData.getId());
        if(ownerChat != null)
        {
            // Hide the origin chat from the forward targets
            long[] chatIds = new long[1];
            chatIds[0] = ownerChat.getId();
            forwardBundle.putLongArray(getResources().getString(StringResources.key_hide_chats), chatIds);
        }

        forwardIntent.putExtras(forwardBundle);
        startActivityForResult(forwardIntent, 26);
    }

    public final void showOverlay(final boolean showMenu, final boolean clearCache, final boolean appNotResponding, final ServerErrorException errorInfo)
    {
        // Does nothing on authentication screens, while another overlay is running, or before the
        // service is available.
        if(isAuthScreen()) return;
        if(busy) return;

        if(chatService == null) return;

        // Set here and reset by restartToMain, so onEvent(ExceptionMessage) ignores further server
        // errors until then.
        busy = true;

        View dialogBackground = null;
        if(showMenu)
        {
            Window window = getWindow();
            if(window != null) dialogBackground = window.getDecorView();
        }

        final ChatService service = this.chatService;
        ActionSheet actionSheet = null;
        // The action sheet is only shown when showMenu is true; otherwise null is handed on to the
        // runnable below.
        if(dialogBackground != null)
        {
            actionSheet = new ActionSheet(this, dialogBackground, R.string.overlay_message, 1);
            actionSheet.show();
        }

        // The notification helper is created lazily. Then the helper's own cancel, the system
        // manager's cancel and a badge count of 0 clear everything.
        if(service.notificationController == null) service.notificationController = NotificationHelper.getInstance(service);
        service.notificationController.cancelAll();
        // Cancel all notifications
        service.notificationController.notificationManager.cancelAll();
        service.notificationController.updateBadgeCount(0);

        //Show error notification
        if(errorInfo != null)
        {
            NotificationHelper notificationHelper = service.notificationController;
            NotificationBuilder builder = notificationHelper.buildNotification("error_channel_20", true);
            if(builder != null)
            {
                Context context = notificationHelper.context;
                String title = context.getResources().getString(R.string.server_error_title);
                // The error type selects the text: 1, 4, 5, 6, 7, 8 and 10 have their own strings
                // and any other value uses the unknown-error string. Example: type 3 shows the
                // unknown-error text.
                int code = errorInfo.type;
                String text;
                if(code == 1) text = context.getResources().getString(R.string.error_code_1);
                else if(code == 4) text = context.getResources().getString(R.string.error_code_4);
                else if(code == 5) text = context.getResources().getString(R.string.error_code_5);
                else if(code == 6) text = context.getResources().getString(R.string.error_code_6);
                else if(code == 7) text = context.getResources().getString(R.string.error_code_7);
                else if(code == 8) text = context.getResources().getString(R.string.error_code_8);
                else if(code == 10) text = context.getResources().getString(R.string.error_code_10);
                else text = context.getResources().getString(R.string.error_code_unknown);

                builder.setContentTitle(title);
                builder.setContentText(text);
                InboxStyle style = new InboxStyle(0);
                style.title = NotificationBuilder.limitLength(title);
                style.text = NotificationBuilder.limitLength(text);
                builder.setStyle(style);
                builder.setContentIntent(notificationHelper.getMainActivityIntent());
                ARCompatExtender extender = new ARCompatExtender();
                extender.largeIcon = notificationHelper.getLogoBitmap();
                extender.extend(builder);
                builder.smallIcon = notificationHelper.getSmallIconResource();
                builder.channelId = ThemeColors.channelId(Channel.MAIN);
                Notification notification = builder.build();
                // A fixed notification id means each new error notification replaces the previous
                // one instead of stacking.
                notificationHelper.notificationManager.notify(2147483645, notification);
            }
        }

        // The service disconnects before the follow-up work is handed to a new thread along with
        // the service, the flags and the action sheet.
        service.disconnect();

        new Thread(new ActionRunnable(service, appNotResponding, this, actionSheet, clearCache)).start();
    }

    public final void reportError(final boolean showMenu, final boolean clearCache, final boolean appNotResponding, final ServerErrorException errorInfo)
    {
        // Forwards all four arguments unchanged.
        showOverlay(showMenu, clearCache, appNotResponding, errorInfo);
    }

    public final void showNeedToUpdateMessages()
    {
        final PreferenceStore preferenceStore = this.preferences;
        // The message is looked up under a key built from the device locale, then under the en_US
        // key when missing or empty. Literal backslash-n pairs in the stored text become real line
        // breaks.
        String currentLocale = PreferenceStore.localizedKey("showNeedToUpdateMessages", Locale.getDefault().toString());
        String message = preferenceStore.getString(currentLocale, null);
        if(message == null || message.isEmpty())
        {
            String fallbackLocale = PreferenceStore.localizedKey("showNeedToUpdateMessages", "en_US");
            message = preferenceStore.getString(fallbackLocale, null);
        }
        if(message != null) message = message.replace("\\n", "\n");

        if(message != null && !message.isEmpty())
        {
            // The message is posted one second later through TaskRunnable code 22, and only when
            // no update dialog is currently showing.
            if(updateDialog == null || !updateDialog.isShowing())
            {
                handler.postDelayed(new TaskRunnable(22, this, message), 1000);
            }
        }
    }

    @Override
    public void onEvent(final ExceptionMessage message)
    {
        Exception exception = message.getException();
        // Only server errors arriving while no overlay is running are passed, via TaskRunnable
        // code 24, to the UI thread.
        if(exception instanceof ServerErrorException && !busy)
        {
            ServerErrorException serverErrorException = (ServerErrorException) exception;
            runOnUiThread(new TaskRunnable(24, this, serverErrorException));
        }
    }

    public final void askForRating(final boolean delay)
    {
        // Check if user has an account
        Account account = ChatCallState.get(this).account;
        // Requires a current account that has activity.
        if(account == null || !account.isHasActivity())return;

        final long currentTime = System.currentTimeMillis();

        // Only show for every 26 weeks
        if(currentTime - preferences.getLong(0L, ".last_ask_rating_date") < 15724800000L) return;

        // The time is saved before the prompt, so a prompt that fails still counts and the next
        // attempt waits the full interval.
        preferences.putLong(currentTime, ".last_ask_rating_date");

        if(delay && handler != null)
        {
            // With delay, ActivityRunnable code 0 is posted one second later; without it, or
            // without a handler, the review is requested at once.
            handler.postDelayed(new ActivityRunnable((ChatHostActivity) this, 0), 1000);
        }
        else
        {
            requestInAppReview();
        }
    }

    public final void requestInAppReview()
    {
        Context appContext = getApplicationContext();
        // The application context is preferred so the review service does not hold this activity.
        Context context = appContext == null ? this : appContext;

        ReviewService reviewService = new ReviewService(context);
        ReviewCallback reviewManager = new ReviewCallback(reviewService);
        ReviewService service = (ReviewService) reviewManager.service;
        ReviewLogger reviewLogger = ReviewService.LOGGER;
        reviewLogger.info("requestInAppReview (%s)", new Object[]{service.packageName});

        ServiceBinder binder = service.binder;
        DeferredTask task;
        // Without a binder the review cannot be requested, so the task is created already failed
        // with error code -1. Its message is "Review Error(-1): " followed by the name for -1 and
        // a reference link, or by nothing when -1 has no name.
        if(binder == null)
        {
            reviewLogger.error("Play Store app is either not installed or not the official version");
            Locale locale = Locale.getDefault();
            Integer errorCode = -1;
            HashMap errorNames = ReviewErrorCodes.names;
            Integer key = -1;
            String description;
            if(!errorNames.containsKey(key))
            {
                description = "";
            }
            else
            {
                String name = (String) errorNames.get(key);
                String anchor = ReviewErrorCodes.anchors.get(key);
                description = name
                        + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                        + anchor + ")";
            }
            String errorMessage = String.format(locale, "Review Error(%d): %s", errorCode, description);
            ReviewException exception = new ReviewException(errorMessage);
            task = new DeferredTask();
            task.setException(exception);
        }
        else
        {
            // With a binder, a RequestReviewTask is bound and the task comes from its TaskSource.
            TaskSource source = new TaskSource();
            binder.bind(new RequestReviewTask(service, source, source, 3), source);
            task = source.task;
        }

        // Both paths attach the same completion listener, ReviewCallback code 10, run on the
        // main-thread executor. The listener queue is flushed right after, which matters for the
        // task that has already failed.
        ReviewCallback completeListener = new ReviewCallback(10, this, reviewManager, false);
        MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
        CompleteListenerEntry entry = new CompleteListenerEntry(executor, completeListener);
        ((ListenerQueue) task.listeners).add(entry);
        task.flushListeners();
    }

    public final void askNewsletterSubscription(final Account account)
    {
        // Returns at once for accounts that cannot subscribe. Listener modes 0 and 1 handle
        // subscribing and refusing.
        if(!account.isCanSubscribeNewsletter()) return;

        SubscribeListener subscribeListener = new SubscribeListener(this, account, 0);
        SubscribeListener refuseListener = new SubscribeListener(this, account, 1);

        String title = getString(R.string.newsletter);
        String message = getString(R.string.option_to_subscribe_to_news);

        String subscribe = getString(R.string.subscribe);
        String refuse = getString(R.string.not_now);

        ChatHelper.createAlertDialog(this, title, message, subscribe, subscribeListener, refuse, refuseListener, true);
    }

    public final void setFullscreen(final boolean fullscreen)
    {
        // The field is stored before the decor view check, so onWindowFocusChanged and
        // onSaveInstanceState see the requested state even when nothing could be applied.
        this.fullscreen = fullscreen;
        Window window = getWindow();
        View parentView = null;
        if(window != null) parentView = window.getDecorView();
        if(parentView == null) return;

        // The visibility listener is installed once and reused on later calls.
        if(systemUiListener == null)
        {
            systemUiListener = new SystemUiListener(this);
            parentView.setOnSystemUiVisibilityChangeListener(systemUiListener);
        }

        // Fullscreen combines immersive, fullscreen and hide-navigation; otherwise
        // SYSTEM_UI_FLAG_VISIBLE, which is 0, clears them all.
        int systemUiVisibility = fullscreen ? View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_VISIBLE;

        parentView.setSystemUiVisibility(systemUiVisibility);
    }

    @Override
    public final void setShowWhenLocked(final boolean showWhenLocked)
    {
        this.showWhenLocked = showWhenLocked;
        Window window = getWindow();
        if(window != null)
        {
            if(showWhenLocked) window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            else window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    public final void setTurnScreenOn(final boolean turnScreenOn)
    {
        this.turnScreenOn = turnScreenOn;
        Window window = getWindow();
        if(window != null)
        {
            if(turnScreenOn) window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            else window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    public final void setKeepScreenAwake(final boolean keepScreenAwake)
    {
        this.keepScreenAwake = keepScreenAwake;
        Window window = getWindow();
        if(window != null)
        {
            if(keepScreenAwake) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public final void checkRestrictions(final boolean check)
    {
        RestrictionsManager restrictionsManager = (RestrictionsManager) getSystemService(Context.RESTRICTIONS_SERVICE);
        // getSystemService returns null when the restrictions service is not available, and then
        // nothing is read.
        if(restrictionsManager == null) return;

        // Reading is handed to TaskRunnable code 23 on a new thread. It runs when forced, which is
        // the onCreate case, or when ReportReceiver has flagged a change, which is the onResume
        // case.
        if(check || ReportReceiver.restrictionsChanged)
        {
            new Thread(new TaskRunnable(23, this, restrictionsManager)).start();
        }
    }

    public final void openProfile(final UserInfo userInfo, final Chat chat)
    {
        if(userInfo == null) return;

        // Open edit profile instead of other profile view when own profile is clicked
        Account account = null;
        try
        {
            account = userInfo.getAccount();
        }
        catch (MissingModelException exception)
        {
            //Account not found
        }
        // A user whose jid matches their own account's jid gets the edit screen instead of the
        // profile view; the account must be found for this check.
        if(account != null && account.getJid().equals(userInfo.getJid()))
        {
            Intent editProfileIntent = new Intent(this, EditProfileActivity.class);
            startActivity(editProfileIntent);
            return;
        }

        // A deleted user gets a toast and no screen opens.
        if(userInfo.isDeleted())
        {
            app.chat.util2.ChatHelper.showToastWithOptions(this, R.string.user_no_longer_exists, true, true);
            return;
        }

        Intent profileIntent = new Intent(this, ProfileActivity.class);
        // The profile screen gets the user id and, when known, the chat id.
        profileIntent.putExtra(getResources().getString(StringResources.key_selected_users), userInfo.getId());
        if(chat != null) profileIntent.putExtra(getResources().getString(StringResources.key_chat_id), chat.getId());
        startActivity(profileIntent);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item)
    {
        boolean handled = true;
        View activeView = ChatHelper.activeView;
        if(activeView == null) return false;

        if(activeView instanceof MessageView)
        {
            MessageData messageData = ((MessageView)activeView).getMessageData();
            // The chat's account is passed to copyToClipboard when both can be found; the lookups
            // fall back to null otherwise.
            if(item.getTitle().equals(getResources().getString(R.string.copy_text)))
            {
                Chat ownerChat = null;
                Account account = null;
                try
                {
                    ownerChat = messageData.getChat();
                }
                catch (MissingModelException exception)
                {
                    // No associated group
                }
                if(ownerChat != null)
                {
                    try
                    {
                        account = ownerChat.getAccount();
                    }
                    catch (MissingModelException exception)
                    {
                        //Account not found
                    }
                }
                ChatHelper.copyToClipboard(this, messageData.getMessage(), account);
            }
            else if(item.getTitle().equals(getResources().getString(R.string.read_receipts)))
            {
                // Read receipts open the details screen with mode 2, message info with mode 1 and
                // the seen-by lines with mode 3.
                openMessageDetails(messageData, 2);
            }
            else if(item.getTitle().equals(getResources().getString(R.string.message_info)))
            {
                openMessageDetails(messageData, 1);
            }
            else if(item.getTitle().equals(getResources().getString(R.string.delete)))
            {
                ChatHelper.showMessageConfirmDialog(this, messageData);
            }
            else if(item.getTitle().equals(getResources().getString(R.string.share)))
            {
                shareMessage(messageData);
            }
            else if(item.getTitle().equals(getResources().getString(R.string.forward)))
            {
                forwardMessage(messageData);
            }
            else if(item.getTitle().equals(getResources().getString(R.string.resend)))
            {
                // Resending is handed to DispatchTask code 12 on a new thread.
                new Thread(new DispatchTask(12, messageData, this, false)).start();
            }
            else if(item.getTitle().toString().contains(getResources().getString(R.string.message_seen_by))
                    || item.getTitle().toString().contains(getResources().getString(R.string.shown_to_)))
            {
                openMessageDetails(messageData, 3);
            }
        }
        else if(activeView instanceof SpecialMarkerView)
        {
            SpecialMarkerView specialMarkerView = (SpecialMarkerView)activeView;

            MessageData messageData = specialMarkerView.getMessageData();
            // Copy and share on a marker use the marker's own text, not the message body.
            String messageText = specialMarkerView.getMarkerText();
            if(messageData == null) return false;
            if(item.getTitle().equals(getResources().getString(R.string.copy_text)))
            {
                Chat ownerChat = null;
                Account account = null;
                try
                {
                    ownerChat = messageData.getChat();
                }
                catch (MissingModelException exception)
                {
                    // No associated group
                }
                if(ownerChat != null)
                {
                    try
                    {
                        account = ownerChat.getAccount();
                    }
                    catch (MissingModelException exception)
                    {
                        //Account not found
                    }
                }

                ChatHelper.copyToClipboard(this, messageText, account);
            }
            else if(item.getTitle().equals(getResources().getString(R.string.share)))
            {
                // Mentions in the shared marker text are resolved with the current account.
                Account account = controller.getCurrentAccount();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, app.chat.util2.ChatHelper.replaceMentionTags(this, messageText, account, null));
                sendIntent.setType("text/plain");

                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));
            }
            else if(item.getTitle().equals(getResources().getString(R.string.resend)))
            {
                new Thread(new DispatchTask(12, messageData, this, false)).start();
            }
            else if(item.getTitle().toString().contains(getResources().getString(R.string.message_seen_by))
                    || item.getTitle().toString().contains(getResources().getString(R.string.shown_to_)))
            {
                openMessageDetails(messageData, 3);
            }
        }
        else if(activeView instanceof AttachmentView)
        {
            AttachmentView attachmentView = (AttachmentView)activeView;
            Attachment attachment = attachmentView.getAttachment();
            if(item.getTitle().equals(getResources().getString(R.string.open)) || item.getTitle().equals(getResources().getString(R.string.save)))
            {
                if(attachment != null)
                {
                    // A null or empty path needs a download. An existing file whose path ends with
                    // the encrypted extension is decrypted unless a decrypted copy already exists.
                    // A missing file is downloaded again.
                    String path = attachment.getPath();
                    if(path == null) attachmentView.requestDownload(true);
                    else if(path.isEmpty()) attachmentView.requestDownload(true);
                    else
                    {
                        File file = new File(path);
                        if(file.exists())
                        {
                            // Initialization comes before encryptionSuffix and findAvailableFile
                            // are read.
                            AttachmentController.initialize(this);
                            if(path.endsWith(AttachmentController.encryptionSuffix))
                            {
                                String decryptedPath = AttachmentController.findAvailableFile(this, attachment);
                                if(decryptedPath.isEmpty()) attachmentView.requestDecrypt(true);
                                else openAttachment(attachment);
                            }
                            else openAttachment(attachment);
                        }
                        else attachmentView.requestDownload(true);
                    }
                }
                else app.chat.util2.ChatHelper.showToast(this, R.string.cannot_open_attachment);
            }
            else if(item.getTitle().equals(getResources().getString(R.string.download)))
            {
                attachmentView.requestDownload(false);
            }
            else if(item.getTitle().equals(getResources().getString(R.string.save_as)))
            {
                // saveAttachment reports success as a boolean; either toast has the attachment's
                // name appended when it is known.
                if(ChatManager2.getInstance(attachmentView.context).saveAttachment(attachmentView.getAttachment().getId(), true))
                {
                    String text = getResources().getString(R.string.saved_to);
                    app.chat.util2.ChatHelper.showCustomToast(this, attachment != null ? StringUtils.startBuilder(text, " ").append(attachment.getName()).toString() : text, false, false);
                }
                else
                {
                    String text = getResources().getString(R.string.could_not_write_file);
                    app.chat.util2.ChatHelper.showCustomToast(this, attachment != null ? StringUtils.startBuilder(text, " ").append(attachment.getName()).toString() : text, false, false);
                }
            }
            else if(item.getTitle().equals(getResources().getString(R.string.forward)))
            {
                if(attachment != null)
                {
                    Intent forwardIntent = new Intent(this, ForwardActivity.class);
                    forwardIntent.putExtra(getResources().getString(StringResources.key_attachment_id), attachment.getId());
                    // Uses the same result code as forwardMessage, so the chosen chat opens in
                    // onActivityResult.
                    startActivityForResult(forwardIntent, 26);
                }
            }
            else if(item.getTitle().equals(getResources().getString(R.string.share)))
            {
                Uri uri = app.chat.util2.ChatHelper.getAttachmentUri(this, attachment);
                // A null content Uri means the file cannot be read for sharing, and a toast is
                // shown instead.
                if(uri == null) app.chat.util2.ChatHelper.showToast(this, R.string.no_permission_read_attachment);
                else
                {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setType(attachment.getMime());
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));
                }
            }
        }
        else if(activeView instanceof SearchResultView)
        {
            Object resultData = ((SearchResultView)activeView).getData();

            if(resultData instanceof Chat)
            {
                Chat chat = (Chat) resultData;
                // Report, mark-as and read-state changes go to ChatFlagRunnable on new threads
                // with modes 0, 1 and 2. The admin-labelled item, leave and delete first show a
                // confirmation dialog whose listener uses mode 2, 0 or 1.
                if(item.getTitle().equals(getResources().getString(R.string.report)))
                {
                    new Thread(new ChatFlagRunnable(0, chat, this)).start();
                }
                else if(item.getTitle().equals(getResources().getString(R.string.mark_as)))
                {
                    new Thread(new ChatFlagRunnable(1, chat, this)).start();
                }
                else if(item.getTitle().equals(getResources().getString(R.string.mark_as_unread))
                        || item.getTitle().equals(getResources().getString(R.string.mark_as_read)))
                {
                    new Thread(new ChatFlagRunnable(2, chat, this)).start();
                }
                else if(item.getTitle().equals(getResources().getString(AppConfig2.get().adminLabel)))
                {
                    ChatMenuListener listener = new ChatMenuListener(2, chat, this);
                    ChatHelper.showResourceDialog(this, AppConfig2.get().adminMessage, R.string.yes, listener, R.string.cancel, null, true);
                }
                else if(item.getTitle().equals(getResources().getString(R.string.leave_group)))
                {
                    int message = R.string.leave_group_message;

                    int yes = R.string.yes;

                    int no = R.string.cancel;

                    ChatMenuListener listener = new ChatMenuListener(0, chat, this);
                    ChatHelper.showResourceDialog(this, message, yes, listener, no, null, true);
                }
                else if(item.getTitle().equals(getResources().getString(R.string.delete_group)))
                {
                    int message = R.string.delete_group_message;

                    int yes = R.string.yes;

                    int no = R.string.cancel;

                    ChatMenuListener listener = new ChatMenuListener(1, chat, this);
                    ChatHelper.showResourceDialog(this, message, yes, listener, no, null, true);
                }
            }
            else if(resultData instanceof MessageData)
            {
                MessageData messageData = (MessageData) resultData;
                if(item.getTitle().equals(getResources().getString(R.string.copy_text)))
                {
                    Chat ownerChat = null;
                    Account account = null;
                    try
                    {
                        ownerChat = messageData.getChat();
                    }
                    catch (MissingModelException exception)
                    {
                        // No associated group
                    }
                    if(ownerChat != null)
                    {
                        try
                        {
                            account = ownerChat.getAccount();
                        }
                        catch (MissingModelException exception)
                        {
                            //Account not found
                        }
                    }

                    ChatHelper.copyToClipboard(this, messageData.getMessage(), account);
                }
                else if(item.getTitle().equals(getResources().getString(R.string.message_info)))
                {
                    openMessageDetails(messageData, 1);
                }
                else if(item.getTitle().equals(getResources().getString(R.string.delete)))
                {
                    ChatHelper.showMessageConfirmDialog(this, messageData);
                }
                else if(item.getTitle().equals(getResources().getString(R.string.share)))
                {
                    shareMessage(messageData);
                }
                else if(item.getTitle().equals(getResources().getString(R.string.forward)))
                {
                    forwardMessage(messageData);
                }
                else if(item.getTitle().equals(getResources().getString(R.string.resend)))
                {
                    new Thread(new DispatchTask(12, messageData, this, false)).start();
                }
                else if(item.getTitle().toString().contains(getResources().getString(R.string.message_seen_by))
                        || item.getTitle().toString().contains(getResources().getString(R.string.shown_to_)))
                {
                    openMessageDetails(messageData, 3);
                }
            }
        }
        else if(activeView instanceof MemberView)
        {
            MemberView memberView = (MemberView)activeView;
            UserInfo memberUserInfo = memberView.getUserInfo();
            Chat chat = memberView.getChat();

            Account account = null;
            if(chat != null)
            {
                try
                {
                    account = chat.getAccount();
                }
                catch (MissingModelException exception)
                {
                    //Account not found
                }
            }

            UserInfo myUserInfo = null;
            if(account != null)
            {
                try
                {
                    myUserInfo = account.getUser();
                }
                catch (MissingModelException exception)
                {
                    //User not found
                }
            }

            ChatMemberType myChatMemberType = null;
            ChatMemberType memberChatMemberType = null;
            if(chat != null)
            {
                // Roles are read again from DatabaseCache at selection time, and every action
                // below rechecks the same conditions the menu was built with. A role change after
                // the menu appeared therefore does not let a stale action run.
                ChatMember myChatMember = (myUserInfo != null) ? DatabaseCache.getInstance().getChatMember(chat.getId(), myUserInfo.getId()) : null;
                if(myChatMember != null) myChatMemberType = myChatMember.getChatMemberType();

                ChatMember memberChatMember = DatabaseCache.getInstance().getChatMember(chat.getId(), memberUserInfo.getId());
                if(memberChatMember != null) memberChatMemberType = memberChatMember.getChatMemberType();
            }

            if(item.getTitle().equals(getResources().getString(R.string.profile)))
            {
                openProfile(memberUserInfo, chat);
            }
            else if(myChatMemberType != null && memberChatMemberType != null)
            {
                if(item.getTitle().equals(getResources().getString(R.string.promote_to_admin))
                        && ChatHelper.isGroupMemberEditable(account, chat, memberUserInfo, myChatMemberType)
                        && memberUserInfo.getType() != UserType.PRIVATE
                        && memberChatMemberType != ChatMemberType.OWNER
                        && memberChatMemberType != ChatMemberType.ADMIN)
                {
                    // ActionRunnable with true promotes the member; the call below with false
                    // demotes.
                    new Thread(new ActionRunnable(this, chat, memberUserInfo, true)).start();
                }
                else if(item.getTitle().equals(getResources().getString(R.string.demote_to_member))
                        && ChatHelper.isGroupMemberEditable(account, chat, memberUserInfo, myChatMemberType)
                        && memberChatMemberType == ChatMemberType.ADMIN)
                {
                    new Thread(new ActionRunnable(this, chat, memberUserInfo, false)).start();
                }
                else if(item.getTitle().equals(getResources().getString(R.string.remove_from_group))
                        && ChatHelper.isGroupMemberEditable(account, chat, memberUserInfo, myChatMemberType)
                        && memberChatMemberType != ChatMemberType.OWNER)
                {
                    int message = R.string.remove_member_message;

                    int yes = R.string.yes;

                    int no = R.string.cancel;

                    // Removal runs only after the member confirms in the dialog.
                    ChatActionClickListener actionClickListener = new ChatActionClickListener(memberUserInfo, this, chat);
                    ChatHelper.showResourceDialog(this, message,
                            yes,
                            actionClickListener,
                            no,
                            null,
                            true
                    );
                }
            }
        }
        // Cleared so a later menu cannot act on this view.
        ChatHelper.activeView = null;

        return handled;
    }

    public final void openMessageDetails(MessageData messageData, int mode)
    {
        Intent detailsIntent = new Intent(this, DetailsActivity.class);
        detailsIntent.putExtra(getResources().getString(StringResources.key_message_id), messageData.getId());
        // PageTypes.modeOf maps the numeric mode that callers pass: 1 for info, 2 for read
        // receipts and 3 for seen-by.
        detailsIntent.putExtra(getResources().getString(StringResources.key_mode), PageTypes.modeOf(mode));
        startActivity(detailsIntent);
    }

    public final void openAttachment(final Attachment attachment)
    {
        int mimeType = app.chat.util2.ChatHelper.getMimeCategory(attachment.getMime());

        // Category 3 is audio, 1 is image and 2 is video
        if(mimeType == 3)
        {
            // Audio opens the in-app player by attachment id instead of an external viewer.
            Intent audioIntent = new Intent(this, VoicePlaybackActivity.class);
            Bundle extras = new Bundle();
            extras.putLong(getResources().getString(StringResources.key_attachment_id), attachment.getId());
            audioIntent.putExtras(extras);
            startActivity(audioIntent);
            return;
        }

        String mime;
        if(mimeType == 1) mime = "image/*";
        else if(mimeType == 2) mime = "video/*";
        else
        {
            // Other categories resolve a local path: the decrypted copy for an encrypted
            // attachment, otherwise the stored path. An empty result means there is nothing to
            // open.
            String path = "";
            if(AttachmentController.isEncrypted(this, attachment))
            {
                path = AttachmentController.findAvailableFile(this, attachment);
            }
            else if(attachment.getPath() != null) path = attachment.getPath();

            if(path.isEmpty())
            {
                app.chat.util2.ChatHelper.showToast(this, R.string.cannot_open_attachment);
                return;
            }

            // The MIME type is taken from the file path first, then from the attachment's stored
            // MIME.
            mime = AppEnvironment.getMimeType(path);
            if(mime == null) mime = attachment.getMime();
        }

        if(mime == null)
        {
            app.chat.util2.ChatHelper.showToast(this, R.string.cannot_open_attachment);
            return;
        }

        Uri uri = app.chat.util2.ChatHelper.getAttachmentUri(this, attachment);
        if(uri == null)
        {
            app.chat.util2.ChatHelper.showToast(this, R.string.cannot_open_attachment);
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime);
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content Uri. A missing
        // viewer app shows a toast instead of crashing.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try
        {
            startActivity(intent);
        }
        catch(ActivityNotFoundException exception)
        {
            app.chat.util2.ChatHelper.showToast(this, R.string.no_application_available_to_view_file);
        }
    }

    public final void shareMessage(final MessageData messageData)
    {
        double latitude = messageData.getLatitude();
        double longitude = messageData.getLongitude();

        Location location = null;
        // A location is attached only when neither coordinate is infinite.
        if(!Double.isInfinite(latitude) && !Double.isInfinite(longitude))
        {
            location = new Location("LatLong");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
        }

        ArrayList<Uri> uriList = new ArrayList<>();
        String type = null;
        boolean multiple = false;
        for(Attachment attachment: messageData.getAttachments())
        {
            // Attachments without a local path are skipped. The first attachment's MIME sets the
            // type, and any different MIME sets multiple even if that attachment's Uri turns out
            // null.
            String path = attachment.getPath();
            if(path == null || path.isEmpty()) continue;

            if(type == null) type = attachment.getMime();
            else if(!type.equals(attachment.getMime())) multiple = true;

            Uri uri = app.chat.util2.ChatHelper.getAttachmentUri(this, attachment);
            if(uri == null) continue;

            uriList.add(uri);
        }

        if(uriList.isEmpty())
        {
            type = "text/plain";
        }
        else if(multiple) type = "*/*";

        Intent sendIntent = new Intent();
        // More than one Uri uses SEND_MULTIPLE with a list extra; one Uri uses SEND with a single
        // stream extra.
        sendIntent.setAction(uriList.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);

        String message = messageData.getMessage();
        if(location != null)
        {
            if(message == null) message = "";
            // The map link is built from the location's latitude and longitude joined by a comma
            // and added after the message text, which is treated as empty if null.
            StringBuilder builder = StringUtils.startBuilder(message,  " ");
            builder.append("http://maps.google.com/?q=");
            builder.append(location.getLatitude());
            builder.append(',');
            builder.append(location.getLongitude());
            message = builder.toString();
        }
        if(message != null && !message.isEmpty())
        {
            Chat group = null;
            Account account = null;
            try
            {
                group = messageData.getChat();
            }
            catch (MissingModelException exception)
            {
                // No associated group
            }
            if(group != null)
            {
                try
                {
                    account = group.getAccount();
                }
                catch (MissingModelException exception)
                {
                    //Account not found
                }
            }

            // Mention tags are replaced using the account of the message's chat, or with no
            // account when the chat or account is not found.
            message = app.chat.util2.ChatHelper.replaceMentionTags(this, message, account, null);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        }
        if(!uriList.isEmpty())
        {
            if(uriList.size() == 1)
            {
                sendIntent.putExtra(Intent.EXTRA_STREAM, (Parcelable) uriList.get(0));
            }
            else
            {
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            }
        }
        sendIntent.setType(type);

        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));
    }
}
