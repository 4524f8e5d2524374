package com.rensator.messenger.components;

import menu.MainMenu;

import config.SessionCallback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.ThemeColors;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.components.ProgressCircle;
import com.rensator.android.library.components.WebImageView;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.messages.PresenceMessage;
import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.UserInfo;

import io.objectbox.Cursor;
import io.objectbox.exception.DbException;

import app.chat.settings.TaskRunnable;

import app.platform.NotificationHelper;

import app.store.DatabaseCache;

import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;
import app.chat.util2.ChatHelper;

import app.ui.ChatHostActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.IntegerResources;
import app.ui.LayoutResources;
import app.ui.MenuItemClickHandler;
import chatview.ChatClickListener;
import app.ui.MenuResources;
import app.ui.ResourceIds;

import actionbar.AccountUpdateRunnable;
import actionbar.ActionBarClickListener;
import actionbar.ActionBarRunnable;
import actionbar.CallButtonClickListener;

import theme.DownloadClickListener;
import config.ThemeColor;
import theme.ThemeFlag;

import app.emoji.ChatCallState;
import app.emoji.ConferenceCallManager;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;

import types.PresenceStatus;

public class CustomActionBar extends RelativeLayout implements ThemeUpdateMessage.ThemeUpdateListener,
        ChatStatusMessage.ChatStatusListener, PresenceMessage.PresenceListener,
        MessageStatusMessage.MessageStatusListener, AccountStatusMessage.AccountListener,
        ConnectionMessage.ConnectionListener, CallStatusMessage.CallStatusListener {

    public static final int INITIAL_MODE = 0;

    public Context context;
    public AccountManager accountManager;
    public ConferenceCallManager preferenceManager;
    public PreferenceStore appSettings;

    public int mode = -1;
    public Account account;
    public boolean syncing;

    public boolean canCallInCurrentChat;
    public boolean hasWhiteboardInCurrentChat;

    public ActionBarRunnable pendingModeUpdate;

    public RoundedBackground unreadBackground;
    public CustomTextView unreadText;
    public ProgressCircle progressCircle;
    public View statusButton;
    public StatusView statusView;
    public WebImageView logoImage;
    public View menuButton;
    public RelativeLayout companyLayout;
    public CustomTextView companyNameText;
    public CustomTextView companyDetailText;
    public View companyArrowImage;

    public View backButton;
    public ImageView backImage;
    public View subjectButton;
    public CustomTextView subjectText;
    public RelativeLayout callButton;
    public RelativeLayout whiteboardButton;

    public ImageView searchImage;
    public CustomEditText searchEdit;

    public MainMenu mainMenu;
    public ChatHostActivity host;

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (this.context != null) return;
        this.context = context;
        if(context instanceof ChatHostActivity) {
            this.host = (ChatHostActivity) context;
        }
        if(!isInEditMode()) {
            this.accountManager = AccountManager.getInstance(context);
            this.preferenceManager = ConferenceCallManager.getInstance(context);
            this.appSettings = PreferenceStore.getInstance(context);
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;
        inflater.inflate(LayoutResources.custom_action_bar, this);

        syncing = false;

        EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
        EventDispatcher.getInstance().addListener(this, ChatStatusMessage.getType());
        EventDispatcher.getInstance().addListener(this, PresenceMessage.getType());
        EventDispatcher.getInstance().addListener(this, MessageStatusMessage.getType());
        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());
        EventDispatcher.getInstance().addListener(this, ConnectionMessage.getType());
        EventDispatcher.getInstance().addListener(this, CallStatusMessage.getType());

        //Background
        ColorTransitionView colorView = findViewById(ResourceIds.custom_action_bar_color);
        if(!isInEditMode()) {
            colorView.setThemeColorKey(ThemeColor.TOP);
        }

        //Alpha
        float floatAlpha = context.getResources().getInteger(IntegerResources.action_bar_alpha) / 255f;

        boolean useStatusDefault = (appSettings == null || !appSettings.getBoolean(".disable_status_menu", false));
        boolean useSideMenu = (appSettings == null || !appSettings.getBoolean(".disable_main_menu", false));
        boolean useChatOptions = (appSettings == null || !appSettings.getBoolean(".disable_chat_options", false));

        // Status
        statusButton = findViewById(ResourceIds.custom_action_bar_status_button);
        if(!isInEditMode()) {
            ThemeColors.setClearBackground(statusButton, ThemeColor.TOP_ACTIVE, true);
        }
        if(!useStatusDefault) {
            statusButton.setEnabled(false);
        }

        // Logo
        logoImage = findViewById(ResourceIds.custom_action_bar_logo);
        logoImage.setFallbackResId(DrawableIds.logo);

         if(!isInEditMode()) {
             // Values from ThemeColors.customTheme take precedence, ThemeColors.standardTheme is the fallback
             String customLogoUrl = null;
             SessionCallback logoPack = ThemeColors.customTheme;
             if(logoPack != null) {
                 Object value = logoPack.getValue(DownloadClickListener.TOP_BAR_LOGO);
                 if(value instanceof String) {
                     customLogoUrl = (String) value;
                 }
             }
             if(customLogoUrl == null || customLogoUrl.isEmpty()) {
                 Object value = ThemeColors.standardTheme.getValue(DownloadClickListener.TOP_BAR_LOGO);
                 customLogoUrl = value instanceof String ? (String) value : "";
             }
             boolean hasCustomLogo = !customLogoUrl.isEmpty();
             if(!hasCustomLogo) {
                 Boolean useTransparency = null;
                 SessionCallback transparencyPack = ThemeColors.customTheme;
                 if(transparencyPack != null) {
                     Object value = transparencyPack.getValue(ThemeFlag.LOGO_ACTION_BAR_TRANSPARENCY);
                     if(value instanceof Boolean) {
                         useTransparency = (Boolean) value;
                     }
                 }
                 if(useTransparency == null) {
                     Object value = ThemeColors.standardTheme.getValue(ThemeFlag.LOGO_ACTION_BAR_TRANSPARENCY);
                     useTransparency = value instanceof Boolean ? (Boolean) value : Boolean.FALSE;
                 }
                 if(useTransparency) {
                     logoImage.setAlpha(floatAlpha);
                 } else {
                     logoImage.setAlpha(1f);
                 }
             } else {
                 logoImage.setAlpha(1f);
             }
             logoImage.setUrl(customLogoUrl);
         }

        //Status View
        float radius = context.getResources().getDimension(DimenIds.action_bar_status_view_radius);
        float borderWidth = context.getResources().getDimension(DimenIds.action_bar_status_view_border_width);
        int borderColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.action_bar_status_view_border);
        int borderAlpha = context.getResources().getInteger(IntegerResources.action_bar_status_view_border_alpha);
        statusView = findViewById(ResourceIds.custom_action_bar_status_view);
        statusView.setRadius(radius);
        statusView.setUseTransition(true);
        statusView.borderWidth = borderWidth;
        statusView.borderColor = borderColor;
        statusView.borderAlpha = borderAlpha;
        statusView.invalidate();

        //Call button
        callButton = findViewById(ResourceIds.custom_action_bar_call_button);
        if(!isInEditMode()) {
            ThemeColors.setClearBackground(callButton, ThemeColor.TOP_ACTIVE, true);
        }
        callButton.setOnClickListener(new CallButtonClickListener());
        ImageView callImage = findViewById(ResourceIds.custom_action_bar_call_image);
        callImage.setAlpha(floatAlpha);

        //Whiteboard button
        whiteboardButton = findViewById(ResourceIds.custom_action_bar_whiteboard_button);
        if(!isInEditMode()) {
            ThemeColors.setClearBackground(whiteboardButton, ThemeColor.TOP_ACTIVE, true);
        }
        ImageView whiteboardImage = findViewById(ResourceIds.custom_action_bar_whiteboard_image);
        whiteboardImage.setAlpha(floatAlpha);

        //Search image
        searchImage = findViewById(ResourceIds.custom_action_bar_search_image);
        searchImage.setAlpha(floatAlpha);

        // Menu
        menuButton = findViewById(ResourceIds.custom_action_bar_menu_button);
        if(!isInEditMode()) {
            ThemeColors.setClearBackground(menuButton, ThemeColor.TOP_ACTIVE, true);
        }
        ImageView menuImage = findViewById(ResourceIds.custom_action_bar_menu_image);
        menuImage.setAlpha(floatAlpha);
        if(!useSideMenu) {
            menuButton.setVisibility(View.GONE);
            menuImage.setVisibility(View.GONE);
        } else {
            menuButton.setOnClickListener(new ActionBarClickListener(this, 0));
        }

        // Company Layout
        companyLayout = findViewById(ResourceIds.custom_action_bar_company_layout);
        if(!isInEditMode()) {
            ThemeColors.setClearBackground(companyLayout, ThemeColor.TOP_ACTIVE, true);
        }
        companyLayout.setOnClickListener(new ActionBarClickListener(this, 1));

        // Company Arrow image
        companyArrowImage = findViewById(ResourceIds.custom_action_bar_company_arrow_image);
        companyArrowImage.setAlpha(floatAlpha);

        // Unread
        unreadBackground = findViewById(ResourceIds.custom_action_bar_unread_layout);
        unreadBackground.setColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.unread_span_background));
        unreadBackground.setMaxRoundEdge(getResources().getDimension(DimenIds.unread_round_radius));

        // Unread count
        unreadText = findViewById(ResourceIds.custom_action_bar_unread);

        // Progress
        progressCircle = findViewById(ResourceIds.custom_action_bar_progress);
        progressCircle.setThemeColor(ThemeColor.BUTTON);
        progressCircle.setDrawOffColor(false);
        progressCircle.setIndeterminate(true);

        // Company name
        companyNameText = findViewById(ResourceIds.custom_action_bar_company_name);
        companyNameText.setAlpha(floatAlpha);

        // Company detail
        companyDetailText = findViewById(ResourceIds.custom_action_bar_company_detail);
        companyDetailText.setAlpha(floatAlpha);

        // Back
        backButton = findViewById(ResourceIds.custom_action_bar_back_button);
        if(!isInEditMode()) {
            ThemeColors.setClearBackground(backButton, ThemeColor.TOP_ACTIVE, true);
        }

        // Back image
        backImage = findViewById(ResourceIds.custom_action_bar_back_image);
        backImage.setAlpha(floatAlpha);

        // Chat subject
        subjectButton = findViewById(ResourceIds.custom_action_bar_subject_button);
        if(!isInEditMode()) {
            ThemeColors.setClearBackground(subjectButton, ThemeColor.TOP_ACTIVE, true);
        }

        if(!useChatOptions) {
            subjectButton.setEnabled(false);
        }

        // Main text
        subjectText = findViewById(ResourceIds.custom_action_bar_subject_text);
        subjectText.setAlpha(floatAlpha);

        // Search edit
        searchEdit = findViewById(ResourceIds.custom_action_bar_search_edit);
        searchEdit.setAlpha(floatAlpha);

        // Instantiate object
        mainMenu = new MainMenu(context, menuButton, MenuResources.main_menu);
        mainMenu.context = context;
        mainMenu.accountManager = AccountManager.getInstance(context);
        mainMenu.callManager = ConferenceCallManager.getInstance(context);
        mainMenu.notificationHelper = NotificationHelper.getInstance(context);
        mainMenu.preferenceStore = PreferenceStore.getInstance(context);
        mainMenu.callState = ChatCallState.getInstance(context);
        mainMenu.videoCallItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_video_call);
        mainMenu.endCallItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_end_call);
        mainMenu.viewProfileItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_view_profile);
        mainMenu.chatMembersItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_chat_members);
        mainMenu.chatAttachmentsItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_chat_attachments);
        mainMenu.guestAccessItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_guest_access);
        mainMenu.whiteboardItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_whiteboard);
        mainMenu.connectGlassesItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_connect_glasses);
        mainMenu.searchInChatItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_search_in_chat);
        mainMenu.muteItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_mute);
        mainMenu.unmuteItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_unmute);
        mainMenu.chatSettingsItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_chat_settings);
        mainMenu.newChatItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_new_chat);
        mainMenu.editProfileItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_edit_profile);
        mainMenu.settingsItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_settings);
        mainMenu.aboutItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_about);
        mainMenu.logoutItem = mainMenu.menu.findItem(ResourceIds.main_menu_item_logout);
        if(host != null) {
            if(host.menuItemClickListener == null) {
                host.menuItemClickListener = new MenuItemClickHandler(host, 0);
            }
            mainMenu.setOnMenuItemClickListener(host.menuItemClickListener);
            // Guest access shows the open chat's panel, as the chat title's guest access button does.
            mainMenu.guestAccessItem.setOnMenuItemClickListener(item -> {
                if(host.chatView != null) new ChatClickListener(host.chatView, 11).onClick(host.chatView);
                return true;
            });
        }

        //Initialize once
        if(!isInEditMode()) {
            syncing = AppState.isSyncing() || accountManager.connected;
            Account account = accountManager.getLastUsedAccount();
            if (account != null) {
                setCurrentAccount(account);
            }
        } else {
            syncing = false;
        }

        setMode(mode);
    }

    public final void updateUnreadVisibility() {
        if(unreadText == null || unreadBackground == null) return;
        if (mode == 0 && !syncing
                && !unreadText.getStringText().isEmpty()) {
            unreadBackground.setVisibility(VISIBLE);
        } else {
            unreadBackground.setVisibility(GONE);
        }
    }

    public final void updateCallButtons() {
        if(callButton == null || whiteboardButton == null) return;

        if (mode != 1 || !host.isContentShown()) {
            callButton.setVisibility(GONE);
            whiteboardButton.setVisibility(GONE);
            return;
        }

        if (mode == 1 && !preferenceManager.isInCall()
                && canCallInCurrentChat && AppEnvironment.isCallingAvailable(context)) {
            callButton.setVisibility(VISIBLE);
        } else {
            callButton.setVisibility(GONE);
        }
        if (mode == 1 && hasWhiteboardInCurrentChat) {
            whiteboardButton.setVisibility(VISIBLE);
        } else {
            whiteboardButton.setVisibility(GONE);
        }
    }

    public final void updateCompanyLayout() {
        DatabaseCache databaseCache = DatabaseCache.getInstance();
        long count = 0L;
        try {
            io.objectbox.Box accountBox = databaseCache.getAccountBox();
            Cursor cursor = accountBox.getReader();
            try {
                count = cursor.count(0L);
            } finally {
                accountBox.releaseReader(cursor);
            }
        } catch (DbException e) {
            databaseCache.handleDbException(e);
        }
        if(count < 2) {
            companyLayout.setEnabled(false);
            companyArrowImage.setVisibility(GONE);
        } else {
            companyLayout.setEnabled(true);
            if(mode == 0) {
                companyArrowImage.setVisibility(VISIBLE);
            } else {
                companyArrowImage.setVisibility(GONE);
            }
        }
    }

    public final void updateProgress() {
        if (progressCircle == null) return;

        if (syncing) {
            progressCircle.setVisibility(View.VISIBLE);
        } else {
            progressCircle.setVisibility(View.GONE);
        }
    }

    public final void postModeUpdate(boolean delayed) {
        if(mode != 0) return;
        if(pendingModeUpdate == null) {
            pendingModeUpdate = new ActionBarRunnable(this, 5);
        } else {
            removeCallbacks(pendingModeUpdate);
        }
        if(delayed) {
            postDelayed(pendingModeUpdate, 500);
        } else {
            post(pendingModeUpdate);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(context instanceof Activity && ((Activity)context).isFinishing()) {
            EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
            EventDispatcher.getInstance().removeListener(this, ChatStatusMessage.getType());
            EventDispatcher.getInstance().removeListener(this, PresenceMessage.getType());
            EventDispatcher.getInstance().removeListener(this, MessageStatusMessage.getType());
            EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());
            EventDispatcher.getInstance().removeListener(this, ConnectionMessage.getType());
            EventDispatcher.getInstance().removeListener(this, CallStatusMessage.getType());
        }
    }

    @Override
    public void onEvent(ThemeUpdateMessage message) {
        post(new ActionBarRunnable(this, 6));
    }

    public void setCanCallInCurrentChat(boolean canCallInCurrentChat) {
        this.canCallInCurrentChat = canCallInCurrentChat;
        updateCallButtons();
    }

    public void setChatSubjectText(String text) {
        if (subjectText == null) return;
        subjectText.setText(text);
    }

    public void setChatSubjectText(Spannable text) {
        if (subjectText == null) return;
        subjectText.setText(text);
    }

    public void setCurrentAccount(Account account) {
        if(account == null) return;

        this.account = account;
        post(new AccountUpdateRunnable(this, account, 1));

        String alias = ChatHelper.getAccountName(account);
        companyNameText.setText(alias);
        String label = ChatHelper.getAccountLabel(account);
        companyDetailText.setText(label);
    }

    @Override
    public void onEvent(PresenceMessage eventMessage) {
        UserInfo userInfo = eventMessage.getUserInfo();
        if(userInfo == null) return;
        if(this.account == null) return;
        String jid = this.account.getJid();
        if (jid.equals(userInfo.getJid())) {
            PresenceStatus presenceStatus = eventMessage.getUserStatusType();
            post(new TaskRunnable(20, this, presenceStatus));
        }
    }

    public void setHasWhiteboardInCurrentChat(boolean hasWhiteboardInCurrentChat) {
        this.hasWhiteboardInCurrentChat = hasWhiteboardInCurrentChat;
        updateCallButtons();
    }

    public void setMode(int mode) {
        if(this.mode == mode) return;
        this.mode = mode;

        if(context == null) return;

        if(mode == 0) {
            statusButton.setVisibility(VISIBLE);
            logoImage.setVisibility(VISIBLE);
            statusView.setVisibility(VISIBLE);
            companyLayout.setVisibility(VISIBLE);

            backButton.setVisibility(GONE);
            backImage.setVisibility(GONE);
            subjectButton.setVisibility(GONE);
            subjectText.setVisibility(GONE);

            searchImage.setVisibility(GONE);
            searchEdit.setVisibility(GONE);

            postModeUpdate(false);

        } else if(mode == 1) {
            statusButton.setVisibility(GONE);
            logoImage.setVisibility(GONE);
            statusView.setVisibility(GONE);
            companyLayout.setVisibility(GONE);

            backButton.setVisibility(VISIBLE);
            backImage.setVisibility(VISIBLE);
            subjectButton.setVisibility(VISIBLE);
            subjectText.setVisibility(VISIBLE);

            searchImage.setVisibility(GONE);
            searchEdit.setVisibility(GONE);

        } else if(mode == 2) {
            statusButton.setVisibility(GONE);
            logoImage.setVisibility(GONE);
            statusView.setVisibility(GONE);
            companyLayout.setVisibility(GONE);

            backButton.setVisibility(GONE);
            backImage.setVisibility(GONE);
            subjectButton.setVisibility(GONE);
            subjectText.setVisibility(GONE);

            searchImage.setVisibility(VISIBLE);
            searchEdit.setVisibility(VISIBLE);
        }
        updateCallButtons();
        updateProgress();
        updateUnreadVisibility();
        updateCompanyLayout();
    }

    public void setOnWhiteboardClickListener(OnClickListener callback) {
        if (whiteboardButton == null) return;
        whiteboardButton.setOnClickListener(callback);
    }

    public void setOnBackClickListener(OnClickListener callback) {
        if (backButton == null) return;
        backButton.setOnClickListener(callback);
    }

    public void setOnStatusClickListener(OnClickListener callback) {
        if (statusButton == null) return;
        statusButton.setOnClickListener(callback);
    }

    public void setOnTitleClickListener(OnClickListener callback) {
        if (subjectButton == null) return;
        subjectButton.setOnClickListener(callback);
    }

    public void setSearchText(final String text) {
        if(searchEdit == null || text == null) return;
        searchEdit.setText(text);
        searchEdit.setSelection(searchEdit.getStringText().length());
    }

    public void setSearchTextWatcher(TextWatcher textWatcher) {
        if (searchEdit == null) return;
        searchEdit.addTextChangedListener(textWatcher);
    }

    public String getSearchText() {
        if(searchEdit != null) {
            return searchEdit.getStringText();
        } else {
            return "";
        }
    }

    @Override
    public void onEvent(ChatStatusMessage eventMessage) {
        ChatStatusMessage.EventType eventType = eventMessage.getEventType();
        if (eventType != ChatStatusMessage.EventType.MEMBERS_UPDATED) {
            post(new ActionBarRunnable(this, 7));
        }
    }

    @Override
    public void onEvent(MessageStatusMessage eventMessage) {
        MessageStatusMessage.EventType type = eventMessage.getEventType();
        if(type == MessageStatusMessage.EventType.RECEIVED || type == MessageStatusMessage.EventType.UPDATED) {
            post(new ActionBarRunnable(this, 8));
        }
    }

    @Override
    public void onEvent(AccountStatusMessage eventMessage) {
        AccountStatusMessage.EventType eventType = eventMessage.getEventType();

        if (eventType == AccountStatusMessage.EventType.CURRENT) {
            Account account = eventMessage.getAccount();
            post(new AccountUpdateRunnable(this, account, 0));
        }
    }

    @Override
    public void onEvent(ConnectionMessage eventMessage) {
        ConnectionMessage.EventType eventType = eventMessage.getEventType();

        if (eventType == ConnectionMessage.EventType.SYNC_START) {
            syncing = true;
            post(new ActionBarRunnable(this, 0));
        } else if (eventType == ConnectionMessage.EventType.SYNC_END) {
            syncing = false;
            post(new ActionBarRunnable(this, 1));
        } else if (eventType == ConnectionMessage.EventType.LOGGING_OUT) {
            syncing = false;
            post(new ActionBarRunnable(this, 2));
        } else if (eventType == ConnectionMessage.EventType.CLEARED_CACHE) {
            post(new ActionBarRunnable(this, 3));
        }
    }

    @Override
    public void onEvent(CallStatusMessage eventMessage) {
        CallStatusMessage.EventType type = eventMessage.getEventType();
        if(type == CallStatusMessage.EventType.SETTING_UP_CALL || type == CallStatusMessage.EventType.CALL_ENDED) {
            post(new ActionBarRunnable(this, 4));
        }
    }
}
