/*
 * Implements the chat screen as a RelativeLayout: it inflates the chat layout, wires every control
 * to a listener, and holds the state of the one chat being shown, which covers the current Chat, a
 * display mode, the loaded messages and the pending chips for attachments, location and message
 * lifespan. openChat and restoreState choose the chat, and updateChatView then refreshes the
 * header and participants and starts a background load that depends on the mode (history, a
 * focused message, or search results). Events from EventDispatcher arrive through the onEvent
 * methods, which filter them and post runnables so the UI work runs on this view's thread. The
 * typed text and pending chips are stored per chat in PreferenceStore by saveDraft and put back by
 * restoreDraft. Sending goes through sendWithCompressionCheck, which may ask for a media quality
 * or compress files before sendMessage starts the upload task.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.chat.settings.AttachPagerAdapter;
import app.chat.settings.DismissDispatcher;
import adapters.DropDownItem;
import app.chat.settings.EmojiPagerAdapter;
import app.chat.settings.MessageListAdapter;
import app.chat.settings.TaskRunnable;
import app.chat.settings.UserAvatarAdapter;
import adapters.UserDropDownAdapter;

import callbacks.CompressCallback;
import app.callbacks.EmojiCallback;
import app.callbacks.ScrollCallback;

import chatview.ChatClickListener;
import app.ui2.ChatHolder;
import chatview.ChatUpdateRunnable;
import app.ui2.ChatViewClickListener;
import app.ui2.ChatViewStatusUpdate;
import app.ui2.ChatViewTextWatcher;
import app.ui2.ClickDispatcher;
import app.ui2.DialogHolder;
import app.ui2.DurationPopup;
import app.ui2.EmojiPopupWindow;
import app.ui2.LocationMessageTask;
import chatview.MessagesLoadTask;
import chatview.NoOpClickListener;
import app.ui2.PageIndicatorView;
import app.ui2.PagerClickListener;
import chatview.PendingInputView;
import chatview.ProgressCancelListener;
import chatview.SearchLoadTask;
import chatview.SpecialInputPanel;

import com.rensator.android.library.AccountManager;

import com.rensator.android.library.EmojiResourceIds;
import com.rensator.android.library.R;
import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.ComposingMessage;
import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.messages.DisclaimerUpdateMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.android.library.messages.UserStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.ChatMember;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessagePayload;
import com.rensator.android.library.model.MessagePayloadAnswer;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.IdpActivity;

import composing.ComposingUpdate;

import app.emoji.ChatCallState;
import app.emoji.ConferenceCallManager;
import app.emoji.EmojiDatabase;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;

import types.ChatType;
import types.MessagePayloadType;
import types.MessageType;
import app.model.QualityLevel;

import app.error.MissingModelException;

import helpers.StringUtils;

import input.InputTextWatcher;

import io.objectbox.exception.DbException;

import keyboard.KeyboardLayoutListener;

import app.chat.util.DeferredClickListener;
import app.chat.util.WordTokenizer;

import app.platform.NotificationHelper;

import picker.FocusListener;
import picker.ItemClickListener;
import app.picker.PickerPopup;

import app.clicks.ActionSheet;
import app.clicks.BasePopup;
import app.clicks.ClickHandler;

import requests.RequestAnswerTask;

import app.conference.UserSpan;

import app.store.DatabaseCache;

import config.ThemeColor;

import app.ui.ChatHostActivity;
import app.ui.ChatViewHolder;
import app.ui.ColorIds;
import app.ui.ConversationActionTask;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each listener interface here is matched by a registration in the constructor and a removal in
 * onDetachedFromWindow. Any new event type must be added to both lists, or the dispatcher keeps a
 * reference to a detached view.
 */
public class ChatView extends RelativeLayout implements ScrollCallback, EmojiCallback,
        ThemeUpdateMessage.ThemeUpdateListener, MessageStatusMessage.MessageStatusListener,
        ChatStatusMessage.ChatStatusListener, UserStatusMessage.UserListener, ComposingMessage.ComposingListener,
        ConnectionMessage.ConnectionListener, DisclaimerUpdateMessage.DisclaimerUpdateListener,
        CallStatusMessage.CallStatusListener {

    /**
     * The host activity; the constructor throws a ClassCastException if the Context is not a
     * ChatHostActivity, so every method can use it without a null or type check.
     */
    public final ChatHostActivity activity;

    public RelativeLayout chatLayout;

    /**
     * Account client, used to list composing users, to schedule chat updates and refreshes, and to
     * find the last used account. Loads and sends return early when it is null.
     */
    public final AccountManager client;

    public EmblemView addMemberEmblem;
    public CustomListView participantsList;
    public UserAvatarAdapter participantsAdapter;

    public UserDropDownAdapter userDropDownAdapter;

    public RelativeLayout communicationLayout;
    public CustomMultiAutoCompleteTextView chatTextInput;
    public ImageView specialInputToggle;
    public ColorTransitionButton sendButton;
    public View softInputReplacement;

    public LinearLayout attachmentBar;

    public RelativeLayout goToChatLayout;

    public RelativeLayout participantsLayout;

    public CustomActionBar actionBar;
    public ImageView searchIcon;
    public CustomEditText searchText;

    public final EmojiDatabase emojiHelper;
    /**
     * Its account field supplies the file size limit and file count limit. When that account is
     * null the code falls back to 104857600 bytes (100 MiB) and 10 files.
     */
    public final ChatCallState accountManager;
    /**
     * Only isInCall is used, to hide the video call button while a call is running.
     */
    public final ConferenceCallManager serviceHelper;

    public CustomListView messagesListView;
    public MessageListAdapter messagesAdapter;

    public CustomTextView infoBarText;
    public CustomTextView infoBarInviteActions;
    public RelativeLayout titleLayout;
    public CustomTextView titleText;
    public RelativeLayout glassesLayout;
    public RelativeLayout videoCallLayout;
    public RelativeLayout guestAccessLayout;
    public RelativeLayout whiteboardLayout;

    public Chat chat;
    public long chatId;
    /**
     * The three measured keyboard heights start at -1, meaning not yet measured.
     * minimumKeyboardHeight comes from a dimension resource and is the height used for the emoji
     * and special input panels.
     */
    public int landscapeKeyboardHeight;
    public int portraitKeyboardHeight;
    public int lastKeyboardHeight;
    public int minimumKeyboardHeight;

    /**
     * Checked before each toggleSoftInput call, because toggling flips the keyboard's state: the
     * toggle closes an open keyboard and opens a closed one.
     */
    public boolean keyboardOpen;

    public boolean searchMode;

    /**
     * Chips shown in attachmentBar. Each chip carries an attachment, a location or a positive
     * lifespan, and the getPending* helpers read the first matching chip.
     */
    public final ArrayList<PendingInputView> pendingInputs;

    /**
     * When true, incoming message events mark messages as seen, and openChat schedules a delayed
     * update for the chat being left.
     */
    public boolean active;

    public final NotificationHelper databaseHelper;
    public PreferenceStore preferences;

    /**
     * Mode 1 is chosen by openChat whenever a focused message id other than -1 is given, and mode
     * 2 only by setSearchMode(true) or restored state. updateChatView uses the mode to choose
     * which loader to start.
     */
    public int mode; // 0 is messages, 1 is single message, 2 is search mode

    /**
     * Rebuilt by updateParticipants: it holds chat members other than the current user, with
     * deleted users and duplicates left out. The mention drop-down and tag lookup both read it.
     */
    public ArrayList<UserInfo> participants;
    public ArrayList<UserInfo> pendingUsers;
    public final ArrayList<DropDownItem> taggedUsers = new ArrayList<>();

    public boolean typing;

    /**
     * The panels and popups below are built on first use and then reused for the life of the view.
     */
    public SpecialInputPanel specialInputPanel;
    public EmojiPopupWindow emojiPanel;
    public PickerPopup attachmentPopup;
    public DurationPopup inputHelper;
    public DurationPopup inputHelperAlt;

    public ActionSheet progressPanel;

    /**
     * While non-null, loadMessages and loadSearchResults ignore calls that are not forced. Only
     * forced calls, or code that clears this field, let another page load start.
     */
    public Thread loadThread;

    /**
     * listPosition, listOffset and messageIds come from restoreState and are used once by
     * updateChatView. They are then reset so that later refreshes load from scratch. A
     * listPosition of -1 means no scroll position to restore.
     */
    public int listPosition;
    public int listOffset;
    public int messagesCount;
    public long[] messageIds;

    public boolean loadFromCache;

    /**
     * The runnables are cached in these fields so the same instance can later be passed to
     * removeCallbacks. postDelayedUpdate relies on this to cancel a pending run.
     */
    public DialogHolder delayedUpdateRunnable;
    public DialogHolder composingCancelRunnable;
    public DialogHolder checkKeyboardRunnable;
    public DialogHolder updatePanelRunnable;
    public DialogHolder messageSearchRunnable;

    /**
     * Shared by all ChatView objects. Each constructor adds a weak reference and
     * onDetachedFromWindow removes it, so the list never keeps a detached view alive.
     */
    public static ArrayList<WeakReference<ChatView>> instances;

    @Override
    public void onEvent(final ThemeUpdateMessage message) {
        // Posting moves the theme refresh onto this view's UI thread, whatever thread delivered
        // the event.
        post(new DialogHolder(this, 8));
    }

    public ChatView(Context context, AttributeSet attrs) {
        // The constructor binds the host activity and singletons, inflates chat_view into this
        // layout, wires the input, list, header and button listeners, and registers for eight
        // event types. If no LayoutInflater is available, none of the views or event registrations
        // are set up and those fields stay null.
        super(context, attrs);

        try {
            activity = (ChatHostActivity) context;
        } catch (ClassCastException e) {
            // The cast failure is rethrown with the context's description, so a wrongly hosted
            // view fails at construction rather than at first use.
            throw new ClassCastException(context.toString() + " must implement instance of ChatBaseActivity");
        }

        client = AccountManager.getInstance(context);
        emojiHelper = EmojiDatabase.getInstance(context);
        accountManager = ChatCallState.getInstance(context);

        serviceHelper = ConferenceCallManager.getInstance(context);
        databaseHelper = NotificationHelper.getInstance(context);

        preferences = PreferenceStore.getInstance(activity);

        // The view starts inactive; active is a public field that the host must set.
        active = false;

        // The static list is created lazily by the first ChatView ever built.
        if(instances == null) {
            instances = new ArrayList<>();
        }
        instances.add(new WeakReference<ChatView>(this));

        pendingInputs = new ArrayList<>();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater != null) {
            View view = inflater.inflate(LayoutResources.chat_view, this);

            chatLayout = (RelativeLayout) view.findViewById(ResourceIds.chat_layout);

            ViewTreeObserver viewTreeObserver = chatLayout.getViewTreeObserver();
            if (viewTreeObserver != null) {
                // The global layout listener is handed this view and is triggered on each layout
                // pass of chatLayout, including passes where the soft keyboard changes the visible
                // area.
                viewTreeObserver.addOnGlobalLayoutListener(new KeyboardLayoutListener(3, this));
            }
            // The -1 values mark the keyboard heights as not yet measured.
            landscapeKeyboardHeight = -1;
            portraitKeyboardHeight = -1;
            lastKeyboardHeight = -1;
            minimumKeyboardHeight = activity.getResources().getDimensionPixelSize(DimenIds.minimum_keyboard_height);
            keyboardOpen = false;
            searchMode = false;

            participants = new ArrayList<>();
            pendingUsers = new ArrayList<>();

            // One listener (code 4) is shared by the participant avatars and the message avatars,
            // so both kinds of tap reach the same handler.
            ChatClickListener chatListener = new ChatClickListener(this, 4);

            participantsAdapter = new UserAvatarAdapter(activity);
            participantsAdapter.showStatus = true;
            participantsAdapter.clickListener = chatListener;

            chatTextInput = (CustomMultiAutoCompleteTextView) view.findViewById(ResourceIds.chat_text_input);
            chatTextInput.setOnFocusChangeListener(new FocusListener(this, 1));
            chatTextInput.addTextChangedListener(new ChatViewTextWatcher(this, 0));
            chatTextInput.addTextChangedListener(new InputTextWatcher(context, chatTextInput));
            chatTextInput.setOnClickListener(new ChatClickListener(this, 3));
            // Text keys capitalize the first letter of each sentence. Passing true to getInstance
            // also turns on automatic text correction.
            chatTextInput.setKeyListener(TextKeyListener.getInstance(true, TextKeyListener.Capitalize.SENTENCES));
            // A threshold of 1 makes the mention drop-down appear after a single typed character.
            chatTextInput.setThreshold(1);

            userDropDownAdapter = new UserDropDownAdapter(activity, LayoutResources.user_drop_down_style);
            chatTextInput.setAdapter(userDropDownAdapter);

            // The tokenizer marks where each completable word starts and ends, so picking a user
            // in the drop-down replaces only the current word.
            chatTextInput.setTokenizer(new WordTokenizer());
            chatTextInput.setOnItemClickListener(new ItemClickListener(this, 4));

            sendButton = (ColorTransitionButton) view.findViewById(ResourceIds.send_button);
            sendButton.setOnClickListener(new ChatClickListener(this, 7));
            // The send button keeps theme keys rather than fixed colors and listens for theme
            // updates, so it can re-read them when the theme changes.
            ColorTransitionButton button = sendButton;
            ThemeColor buttonColor = ThemeColor.BUTTON;
            ThemeColor buttonActiveColor = ThemeColor.BUTTON_ACTIVE;
            button.normalColorKey = buttonColor;
            button.pressedColorKey = buttonActiveColor;
            EventDispatcher.getInstance().addListener(button, ThemeUpdateMessage.getType());
            // In the layout editor's preview the theme lookup is skipped, so only a running app
            // resolves the colors.
            if(!button.isInEditMode()) {
                button.setColor(android.support.v4.media.session.ThemeColors.colorOf(buttonColor));
                button.pressedColor = android.support.v4.media.session.ThemeColors.colorOf(buttonActiveColor);
            }

            specialInputToggle = (ImageView) view.findViewById(ResourceIds.special_input_toggle);
            specialInputToggle.setOnClickListener(new ChatClickListener(this, 8));

            ImageView emojiInputToggle = (ImageView) view.findViewById(ResourceIds.emoji_input_toggle);
            emojiInputToggle.setOnClickListener(new ChatClickListener(this, 9));

            softInputReplacement = view.findViewById(ResourceIds.soft_input_replacement);

            communicationLayout = (RelativeLayout) view.findViewById(ResourceIds.communication_layout);
            communicationLayout.setOnClickListener(new ChatClickListener(this, 3));

            attachmentBar = (LinearLayout) view.findViewById(ResourceIds.attachment_bar_layout);
            attachmentBar.setOnClickListener(new ChatClickListener(this, 3));

            goToChatLayout = (RelativeLayout) view.findViewById(ResourceIds.go_to_chat_layout);
            goToChatLayout.setOnClickListener(new ChatClickListener(this, 6));

            messagesListView = (CustomListView) view.findViewById(ResourceIds.messages_list_view);
            messagesListView.setHorizontalFadingEdgeEnabled(false);
            messagesListView.setVerticalFadingEdgeEnabled(false);
            messagesListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            messagesListView.setBottomLockable(true);
            messagesListView.setScrollCallback(this);
            messagesListView.setCacheColorHint(ChatHelper.getColorCompat(activity.getResources(), ColorIds.list_background));

            messagesAdapter = new MessageListAdapter(activity);
            messagesAdapter.avatarClickListener = chatListener;
            // The placeholder stays visible until updateChatView loads a chat, and resetChatLocal
            // turns it on again.
            messagesAdapter.setPlaceholderVisible(true);
            messagesListView.setAdapter(messagesAdapter);

            participantsLayout = (RelativeLayout) view.findViewById(ResourceIds.chat_participants_layout);
            participantsLayout.setVisibility(View.GONE);

            infoBarText = (CustomTextView) view.findViewById(ResourceIds.chat_info_bar_text);
            infoBarInviteActions = (CustomTextView) view.findViewById(ResourceIds.chat_info_bar_invite_actions);
            android.support.v4.media.session.ThemeColors.setColorBackground(infoBarInviteActions, buttonColor, buttonActiveColor);

            titleLayout = (RelativeLayout) view.findViewById(ResourceIds.chat_title_layout);
            // A stored preference can disable the title area, which turns off the chat options it
            // opens.
            if(preferences.getBoolean(".disable_chat_options", false)) {
                titleLayout.setEnabled(false);
            }
            titleText = (CustomTextView) view.findViewById(ResourceIds.chat_title);

            glassesLayout = (RelativeLayout) view.findViewById(ResourceIds.chat_title_glasses);
            glassesLayout.setVisibility(View.GONE);
            glassesLayout.setOnClickListener(new ChatClickListener(this, 10));

            videoCallLayout = (RelativeLayout) view.findViewById(ResourceIds.chat_title_video_call);
            videoCallLayout.setVisibility(View.GONE);
            videoCallLayout.setOnClickListener(new NoOpClickListener());

            guestAccessLayout = (RelativeLayout) view.findViewById(ResourceIds.chat_title_guest_access);
            guestAccessLayout.setVisibility(View.GONE);
            guestAccessLayout.setOnClickListener(new ChatClickListener(this, 11));

            whiteboardLayout = (RelativeLayout) view.findViewById(ResourceIds.chat_title_whiteboard);
            whiteboardLayout.setVisibility(View.GONE);
            whiteboardLayout.setOnClickListener(new ChatClickListener(this, 0));

            searchIcon = (ImageView) view.findViewById(ResourceIds.chat_title_search_icon);

            searchText = (CustomEditText) view.findViewById(ResourceIds.chat_title_search_text);
            searchText.setHint(R.string.hash_a2fb22c9a71675d12abf19b0095fef75);

            // When the host shows content, the action bar takes the header role, so the in-view
            // title is hidden. In that case participantsList, addMemberEmblem and the search
            // watcher are never set up, which is why later code null-checks them.
            if(activity.isContentShown()) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setOnClickListener(new ChatClickListener(this, 5));

                searchText.addTextChangedListener(new ChatViewTextWatcher(this, 1));

                addMemberEmblem = (EmblemView) view.findViewById(ResourceIds.chat_add_member_emblem);
                addMemberEmblem.setOnClickListener(new ChatClickListener(this, 1));
                addMemberEmblem.setEmblemColor(android.support.v4.media.session.ThemeColors.colorOf(buttonColor));
                addMemberEmblem.setEmblemResId(DrawableIds.icon_plus_white);

                participantsList = (CustomListView) view.findViewById(ResourceIds.chat_participants_list);
                participantsList.setHorizontalFadingEdgeEnabled(false);
                participantsList.setVerticalFadingEdgeEnabled(false);
                participantsList.setOverScrollMode(View.OVER_SCROLL_NEVER);

                participantsList.setCacheColorHint(ChatHelper.getColorCompat(activity.getResources(), ColorIds.list_background));
                participantsList.setAdapter(participantsAdapter);
            }

            // These eight registrations must match the eight removals in onDetachedFromWindow.
            EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
            EventDispatcher.getInstance().addListener(this, MessageStatusMessage.getType());
            EventDispatcher.getInstance().addListener(this, ChatStatusMessage.getType());
            EventDispatcher.getInstance().addListener(this, ComposingMessage.getType());
            EventDispatcher.getInstance().addListener(this, ConnectionMessage.getType());
            EventDispatcher.getInstance().addListener(this, DisclaimerUpdateMessage.getType());
            EventDispatcher.getInstance().addListener(this, CallStatusMessage.getType());
            EventDispatcher.getInstance().addListener(this, UserStatusMessage.getType());
        }
    }

    public static void sendWithCompressionCheck(ChatView view) {
        // Returns early with a toast when there is no text input. Otherwise it decides whether the
        // pending media needs a quality choice or compression before sending. A photo or video is
        // handled when its quality preference is ASK or when it is larger than the account's size
        // limit; if none is handled, the message is sent as is. Example: photo quality set, limit
        // 100 MiB, one 5 MB photo → nothing is collected and sendMessage runs at once.
        if(view.chatTextInput == null) {
            ChatHelper.showToastWithOptions(view.activity, R.string.hash_b8b7824237cbfb2a90c536c3141251df, false, view.keyboardOpen);
        } else {
            List<Attachment> pendingAttachments = view.getPendingAttachments();
            if(pendingAttachments != null && !pendingAttachments.isEmpty()) {
                ChatHostActivity activity = view.activity;
                // A stored index of -1 means no choice yet. An index beyond QualityLevel.values()
                // raises IndexOutOfBoundsException, which is caught; both cases end as ASK.
                int photoQualityIndex = PreferenceStore.getInstance(activity).getInt(-1, ".upload_photo_quality");
                QualityLevel photoQuality;
                if(photoQualityIndex != -1) {
                    try {
                        photoQuality = QualityLevel.values()[photoQualityIndex];
                    } catch (IndexOutOfBoundsException e) {
                        photoQuality = null;
                    }
                } else {
                    photoQuality = null;
                }
                QualityLevel ask = QualityLevel.ASK;
                if(photoQuality == null) {
                    photoQuality = ask;
                }
                int videoQualityIndex = PreferenceStore.getInstance(view.activity).getInt(-1, ".upload_video_quality");
                QualityLevel videoQuality;
                if(videoQualityIndex != -1) {
                    try {
                        videoQuality = QualityLevel.values()[videoQualityIndex];
                    } catch (IndexOutOfBoundsException e) {
                        videoQuality = null;
                    }
                } else {
                    videoQuality = null;
                }
                if(videoQuality == null) {
                    videoQuality = ask;
                }
                Account account = view.accountManager.account;
                long fileSizeLimit;
                if(account == null) {
                    // 104857600 bytes is 100 × 1024 × 1024, the fallback limit used when no
                    // account is loaded.
                    fileSizeLimit = 104857600L;
                } else {
                    fileSizeLimit = account.getFileSizeLimit();
                }
                ArrayList<Attachment> photos = null;
                ArrayList<Attachment> videos = null;
                for(Attachment attachment : pendingAttachments) {
                    // 1 is an image, 2 is a video
                    int mediaType = ChatHelper.getMimeCategory(attachment.getMime());
                    // Only the image and video categories are considered, and only files that pass
                    // the isSupportedVideo check on path and MIME type go further.
                    if(mediaType != 1 && mediaType != 2) continue;
                    String path = attachment.getPath();
                    String mime = attachment.getMime();
                    if(path == null || mime == null || !app.chat.util.ChatHelper.isSupportedVideo(path, mime)) continue;
                    if(mediaType == 1) {
                        // With a fixed photo quality, a photo within the limit needs nothing more.
                        // Example: with a 100 MiB limit, an 80 MB photo is skipped but a 150 MB
                        // one is collected. Under ASK, every supported photo is collected.
                        if(photoQuality != ask && attachment.getSize() <= fileSizeLimit) continue;
                        if(photos == null) {
                            photos = new ArrayList<>();
                        }
                        photos.add(attachment);
                        continue;
                    }
                    // Videos follow the same rule as photos, using the video quality preference.
                    if(videoQuality != ask && attachment.getSize() <= fileSizeLimit) continue;
                    if(videos == null) {
                        videos = new ArrayList<>();
                    }
                    videos.add(attachment);
                }
                // When nothing was collected, control falls to sendMessage in the else branch
                // below.
                if((photos != null && !photos.isEmpty()) || (videos != null && !videos.isEmpty())) {
                    // With both qualities fixed, no dialog is needed. A progress panel is shown
                    // and compression runs with a callback bound to this view.
                    if(photoQuality != ask && videoQuality != ask) {
                        view.showProgress(view.activity.getResources().getString(R.string.hash_d93f923d0a5ed728f38db9ad96aef1db));
                        app.chat.util.ChatHelper.compressAttachments(view.activity, photos, videos, photoQuality, videoQuality, view.getCompressCallback());
                    } else {
                        // The quality picker is built only while attachmentPopup is null and is
                        // stored in PickerPopup's static fields. Later calls reuse the popup,
                        // including the dismiss listener created with the lists from the first
                        // build.
                        if(view.attachmentPopup == null) {
                            ChatHostActivity host = view.activity;
                            (PickerPopup.pickerLayout = new RelativeLayout(host))
                                    .setBackgroundColor(ChatHelper.getColorCompat(host.getResources(), ColorIds.panel_shade));
                            PickerPopup.pickerLayout.setOnClickListener(new ClickDispatcher(0));
                            // The content is limited to 75% of the screen height (1920 px → 1440)
                            // and to the smaller of a dimension resource and the screen width.
                            int maxHeight = (int) (host.getResources().getDisplayMetrics().heightPixels * 0.75);
                            int maxWidth = Math.min(host.getResources().getDimensionPixelSize(DimenIds.popup_window_max_width),
                                    host.getResources().getDisplayMetrics().widthPixels);
                            // A quality view is made only for a media kind whose preference is
                            // ASK. A kind collected only because of its size gets no view here.
                            if(photos != null && !photos.isEmpty() && photoQuality == ask) {
                                PickerPopup.statusLayout = PickerPopup.createQualityView(host, photos, fileSizeLimit, maxHeight, maxWidth, true);
                            }
                            if(videos != null && !videos.isEmpty() && videoQuality == ask) {
                                PickerPopup.statusLayoutAlt = PickerPopup.createQualityView(host, videos, fileSizeLimit, maxHeight, maxWidth, false);
                            }
                            // When both views exist, the video view starts hidden, so the photo
                            // choice is shown first.
                            if(PickerPopup.statusLayout != null) {
                                View videoQualityView = PickerPopup.statusLayoutAlt;
                                if(videoQualityView != null) {
                                    videoQualityView.setVisibility(View.GONE);
                                }
                            }
                            RelativeLayout contentLayout = PickerPopup.pickerLayout;
                            PickerPopup popup = new PickerPopup(-1, -1, 1, contentLayout, false);
                            PickerPopup.mainPopup = popup;
                            view.attachmentPopup = popup;
                            popup.setOnDismissListener(new DismissDispatcher(view, photos, videos, 1));
                        }
                        // keyboardOpen is true here, so the toggle closes the keyboard before the
                        // popup covers the screen.
                        if(view.keyboardOpen) {
                            InputMethodManager inputMethodManager = (InputMethodManager) view.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if(inputMethodManager != null) {
                                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        }
                        CustomListView listView = view.messagesListView;
                        if(listView != null) {
                            // The popup is anchored at the top left, pushed down by the status bar
                            // height so it does not sit under the bar.
                            view.attachmentPopup.showAtLocation(listView, Gravity.TOP | Gravity.LEFT, 0, AppEnvironment.getStatusBarHeight(view.activity));
                        }
                        PickerPopup popup = view.attachmentPopup;
                        if(popup != null) {
                            // Registering the popup with the activity's popupWindows list lets the
                            // activity find it later.
                            view.activity.popupWindows.add(popup);
                        }
                    }
                } else {
                    view.sendMessage();
                }
            } else {
                view.sendMessage();
            }
        }
    }

    /**
     * These static accessors let other classes reach the private lazy getters. Each runnable
     * accessor returns the same cached instance on every call, while compressCallbackOf builds a
     * new callback each time.
     */
    public static CompressCallback compressCallbackOf(ChatView view) {
        return view.getCompressCallback();
    }

    public static Runnable composingCancelRunnableOf(ChatView view) {
        return view.getComposingCancelRunnable();
    }

    public static Runnable messageSearchRunnableOf(ChatView view) {
        return view.getMessageSearchRunnable();
    }

    public static Runnable updatePanelRunnableOf(ChatView view) {
        return view.getUpdatePanelRunnable();
    }

    public Chat getChatData() {
        return chat;
    }

    public long getChatId() {
        // Derived from the Chat object rather than the chatId field, so it returns -1 whenever no
        // chat is loaded, even if chatId is set.
        return chat != null ? chat.getId() : -1L;
    }

    public boolean getProgressPanelOpen() {
        // True only when the progress panel has been created and its popup window is on screen.
        BasePopup popup = progressPanel;
        if(popup != null) {
            return popup.popupWindow.isShowing();
        }
        return false;
    }

    public boolean getSpecialInputPanelOpen() {
        return specialInputPanel != null && specialInputPanel.isShowing();
    }

    public boolean getEmojiPanelOpen() {
        return emojiPanel != null && emojiPanel.isShowing();
    }

    /**
     * This callback and the four below have empty bodies, so search text, scrolling, item
     * selection and page changes need no response from this view.
     */
    @Override
    public final void onSearchTextChanged(String searchString) {}

    @Override
    public final void onSearchCleared() {}

    @Override
    public final void onListScrolled(int y, int dy) {}

    @Override
    public final void onItemSelected(int position) {}

    @Override
    public final void onPageChanged(int position) {}

    @Override
    public final void onScrolledToTop() {
        // Reaching the top loads the next older page, but only once something is already loaded;
        // the first page comes from updateChatView. Mode 0 pages history and mode 2 pages search
        // results; mode 1 (a single focused message) loads nothing more.
        if(!messagesAdapter.isEmpty()) {
            if(mode == 0) {
                loadMessages(false);
            } else if(mode == 2) {
                loadSearchResults(false);
            }
        }
    }

    public final void showProgress(String message) {
        // The panel is built once with a cancel listener; later calls only replace its message
        // text.
        if(progressPanel == null) {
            progressPanel = new ActionSheet(activity, messagesListView, true,
                    LayoutResources.progress_panel);
            progressPanel.setMessage(message);
            progressPanel.setDismissListener(new ProgressCancelListener(this, 1));
        } else {
            TextView messageText = progressPanel.messageText;
            if(messageText != null) {
                messageText.setText(message);
            }
        }

        // keyboardOpen is true here, so the toggle closes the keyboard while the progress panel is
        // shown.
        if(keyboardOpen) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }

        // The requested orientation is fixed to the current one, so the screen does not rotate
        // while the panel is up.
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        progressPanel.show();
    }

    public final void refreshMentionList() {
        // Rebuilds the mention drop-down from participants. The list is cleared first, so a
        // missing account or user leaves it empty rather than stale.
        if(chat == null) return;
        pendingUsers.clear();
        userDropDownAdapter.clear();

        ArrayList<UserInfo> users = new ArrayList<>();

        Account account = null;
        try {
            account = chat.getAccount();
        } catch (MissingModelException e) {
            // Do nothing
        }
        if(account == null) return;

        UserInfo userInfo = null;
        try {
            userInfo = account.getUser();
        } catch (MissingModelException e) {
            // Do nothing
        }
        if(userInfo == null) return;

        for (UserInfo info : participants) {
            // Skips the signed-in user by id, so a user cannot mention themselves.
            if (info.getId() == userInfo.getId()) continue;
            users.add(info);
        }

        UserDropDownAdapter adapter = userDropDownAdapter;
        for(UserInfo user : users) {
            adapter.addItem(new DropDownItem(adapter, user));
        }

        // Group chats also get one "all" item. It is created once, kept on the adapter and added
        // again after each clear.
        if(chat.isMultiUserChat()) {
            UserDropDownAdapter mentionAdapter = userDropDownAdapter;
            if (mentionAdapter.allMentionItem == null) {
                mentionAdapter.allMentionItem = new DropDownItem(mentionAdapter);
            }
            mentionAdapter.addItem(mentionAdapter.allMentionItem);
        }

        userDropDownAdapter.notifyDataSetChanged();
    }

    public final void restoreDraft() {
        // Restores the text, location, lifespan and attachments saved for the current chat. An
        // empty chat key means nothing was stored. Running it twice on the same chat adds no
        // chips: addAttachment treats a path that is already pending as success, and applyLocation
        // and applyLifespan update an existing chip.
        if(chat == null) return;
        if(preferences == null) {
            preferences = PreferenceStore.getInstance(activity);
        }
        String chatKey = preferences.getChatKey(chat);
        if(chatKey.isEmpty()) return;

        if(chatTextInput != null) {
            String draft = preferences.getString(".draft_message_for_chat_".concat(chatKey), "");
            if(!draft.isEmpty()) {
                // Drafts are stored encrypted by saveDraft. The empty default is not decrypted.
                draft = ChatHelper.decryptGeneral(draft);
            }
            // The text is set only when it differs from the current input, so a repeated restore
            // does not move the cursor. The cursor is then placed at the end.
            if(!draft.isEmpty() && !draft.equals(chatTextInput.getStringText())) {
                chatTextInput.setText(draft);
                chatTextInput.setSelection(chatTextInput.getStringText().length());
            }
        }

        float draftLatitude = preferences.getFloat(".draft_latitude_for_chat_".concat(chatKey));
        float draftLongitude = preferences.getFloat(".draft_longitude_for_chat_".concat(chatKey));
        // A coordinate read back as infinite counts as absent. Both values must be finite before a
        // location chip is made.
        if(!Float.isInfinite(draftLatitude) && !Float.isInfinite(draftLongitude)) {
            Location location = new Location("LatLong");
            location.setLatitude(draftLatitude);
            location.setLongitude(draftLongitude);
            applyLocation(location);
        }

        long draftLifespan = preferences.getLong(0L, ".draft_lifespan_for_chat_".concat(chatKey));
        if(draftLifespan > 0L) {
            applyLifespan(draftLifespan);
        }

        HashSet<String> pathSet = preferences.getStringSet(".draft_attachments_for_chat_".concat(chatKey), new HashSet<String>());
        if(pathSet.isEmpty()) return;

        HashSet<String> pathsToRemove = new HashSet<>();
        for(String storedPath : pathSet) {
            String path = ChatHelper.decryptGeneral(storedPath);
            // Each stored path is decrypted and added again. Paths that addAttachment rejects
            // (over the limit, no capacity, no chat) are collected for removal.
            if(!addAttachment(path)) {
                pathsToRemove.add(storedPath);
            }
        }
        // Removals are applied after the loop, not inside it, so the set is never changed while
        // being iterated. An emptied set deletes the key instead of storing an empty set.
        if(!pathsToRemove.isEmpty()) {
            pathSet.removeAll(pathsToRemove);
            if (pathSet.isEmpty()) {
                preferences.remove(".draft_attachments_for_chat_".concat(chatKey));
            } else {
                preferences.putStringSet(".draft_attachments_for_chat_".concat(chatKey), pathSet);
            }
        }
    }

    // Erase character
    @Override
    public final void deleteBeforeCursor() {
        // Removes one character before the cursor, or the selected text. Example: with text "ab"
        // followed by one emoji stored as a surrogate pair at indexes 2–3 and the cursor at 4,
        // deleteFrom starts at 3, drops to 2 because of the pair check, and the text becomes "ab"
        // with the cursor at 2.
        final CustomMultiAutoCompleteTextView editText = chatTextInput;
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        final Editable editable = editText.getEditableText();
        if(editable != null && editable.length() > 0) {
            // With a collapsed cursor after at least one char, the character before it (both halves
            // of a surrogate pair) is removed and the cursor moves back to where it started. With a
            // selection, the selection is deleted instead.
            // At position 0 with no selection, replace(0, 0, "") changes nothing.
            if(selectionStart == selectionEnd && selectionStart > 0) {
                int deleteFrom = selectionStart - 1;
                if(deleteFrom > 0 && Character.isLowSurrogate(editable.charAt(deleteFrom))
                        && Character.isHighSurrogate(editable.charAt(deleteFrom - 1))) {
                    deleteFrom--;
                }
                // The text is rebuilt with TextUtils.concat, which keeps spans from both halves,
                // such as emoji images and mention spans.
                editText.setText(TextUtils.concat(
                        editable.subSequence(0, deleteFrom),
                        editable.subSequence(selectionStart, editable.length())));
                editText.setSelection(deleteFrom);
            } else {
                editable.replace(selectionStart, selectionEnd, "", 0, 0);
            }
        }
    }

    // Insert selected emoji in the chat text input
    @Override
    public final void insertEmoji(String code) {
        // Converts the code to emoji characters and replaces the current selection, or inserts at
        // the cursor when nothing is selected.
        String emoji = emojiHelper.hexToEmoji(code);
        int start = chatTextInput.getSelectionStart();
        int end = chatTextInput.getSelectionEnd();

        Editable editable = chatTextInput.getEditableText();
        if(editable == null) return;

        editable.replace(start, end, emoji);

        int id = emojiHelper.getEmojiResId(code);
        // A resource id of 0 means there is no image for this code, so the plain characters stay
        // without an image span.
        if(id == 0) return;

        // The image is one pixel smaller than the emoji dimension and covers exactly the inserted
        // characters. Example: a two-char emoji inserted at offset 5 gets a span from 5 to 7.
        int emojiSize = activity.getResources().getDimensionPixelSize(EmojiResourceIds.emoji_size) - 1;
        ChatHelper.addImageSpan(activity.getResources(), editable, id, start, start + emoji.length(), emojiSize, emojiSize);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Drops this view's entry and any cleared references from instances, then unregisters all
        // eight event listeners and asks the dispatcher to purge stale ones.
        super.onDetachedFromWindow();

        // Clean up weak references
        if(instances != null && !instances.isEmpty()) {
            Iterator<WeakReference<ChatView>> iterator = instances.iterator();
            // Matching entries are gathered first and removed after the loop, because removing
            // during the for-each iteration would throw ConcurrentModificationException.
            ArrayList<WeakReference<ChatView>> purgeList = new ArrayList<>();
            WeakReference<ChatView> chatViewReference;
            ChatView chatView;
            while (iterator.hasNext()) {
                chatViewReference = iterator.next();
                chatView = chatViewReference.get();
                if(chatView == null) {
                    purgeList.add(chatViewReference);
                } else if(chatView == this) {
                    purgeList.add(chatViewReference);
                }
            }
            if(!purgeList.isEmpty()) {
                instances.removeAll(purgeList);
            }
        }

        EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
        EventDispatcher.getInstance().removeListener(this, MessageStatusMessage.getType());
        EventDispatcher.getInstance().removeListener(this, ChatStatusMessage.getType());
        EventDispatcher.getInstance().removeListener(this, ComposingMessage.getType());
        EventDispatcher.getInstance().removeListener(this, ConnectionMessage.getType());
        EventDispatcher.getInstance().removeListener(this, DisclaimerUpdateMessage.getType());
        EventDispatcher.getInstance().removeListener(this, CallStatusMessage.getType());
        EventDispatcher.getInstance().removeListener(this, UserStatusMessage.getType());
        EventDispatcher.getInstance().purgeAllStale();
    }

    public final boolean addAttachment(String path) {
        // Validates a file path and adds it as an attachment chip, returning false with a toast
        // when it cannot. A null or empty path fails silently. A path that is already pending
        // returns true without adding a second chip.
        if(path == null || path.isEmpty()) return false;
        for(PendingInputView pendingInput : pendingInputs) {
            Attachment attachment = pendingInput.getAttachment();
            if(attachment != null && path.equals(attachment.getPath())) {
                return true;
            }
        }

        // The count includes the new file. Example: with 10 attachments pending and a limit of 10,
        // 11 > 10, so the file is refused.
        if(!hasAttachmentCapacity(1)) {
            Account account = accountManager.account;
            long filesLimit = account == null ? 10L : account.getFilesLimit();
            String errorString = activity.getResources().getString(R.string.hash_050ef8a8b4bba602f030db4f122574e1);
            errorString += ":" + filesLimit;
            ChatHelper.showCustomToast(activity, errorString, true, keyboardOpen);
            return false;
        }

        String mimeType = AppEnvironment.getMimeType(path);

        File file = new File(path);
        // File.length() returns 0 for a file that does not exist, so a missing file passes the
        // size checks here. sendMessage checks existence before sending.
        long fileSize = file.length();

        Account limitAccount = accountManager.account;
        long fileSizeLimit;
        if(limitAccount == null) {
            fileSizeLimit = 104857600L;
        } else {
            fileSizeLimit = limitAccount.getFileSizeLimit();
        }

        boolean tooBig = fileSize > fileSizeLimit;

        boolean canBeCompressed = false;
        boolean compressedTooBig = false;
        // An oversized file is kept only if it passes the isSupportedVideo check and its estimated
        // size at the lowest quality fits the limit. Example: limit 100 MiB, a 300 MB video
        // estimated at 80 MB is accepted and later compressed.
        if(tooBig && app.chat.util.ChatHelper.isSupportedVideo(path, mimeType)) {
            canBeCompressed = true;
            QualityLevel lowestQualityLevel = QualityLevel.LOW;
            long compressedSize;
            if(mimeType.startsWith("image/")) {
                compressedSize = app.chat.util.ChatHelper.estimateImageSize(path, fileSize, lowestQualityLevel);
            } else {
                compressedSize = app.chat.util.ChatHelper.estimateVideoSize(path, fileSize, lowestQualityLevel);
            }
            if(compressedSize > fileSizeLimit) {
                compressedTooBig = true;
            }
        }

        // Oversized files that cannot be compressed are refused with the limit and the file name
        // in the toast.
        if(tooBig && !canBeCompressed) {
            String errorString = activity.getResources().getString(R.string.hash_57aaa41d0e5a239eb971b7e607a9eff9);
            errorString += ":" + AppEnvironment.formatFileSize(fileSizeLimit) + " ";
            errorString += "(" + file.getName() + ")";
            ChatHelper.showCustomToast(activity, errorString, true, keyboardOpen);
            return false;
        }

        if(tooBig && compressedTooBig) {
            String errorString = activity.getResources().getString(R.string.hash_bf95d9cc75b5bd3ea50bf38add162038);
            errorString += ":" + AppEnvironment.formatFileSize(fileSizeLimit) + " ";
            errorString += "(" + file.getName() + ")";
            ChatHelper.showCustomToast(activity, errorString, true, keyboardOpen);
            return false;
        }

        // A chat and its account are needed because the attachment records the account's JID.
        if(chat == null) return false;
        Account account = null;
        try {
            account = chat.getAccount();
        } catch (MissingModelException e) {
            // Do nothing
        }
        if(account == null) return false;

        Attachment attachment = new Attachment();
        attachment.setAccountJid(account.getJid());
        attachment.setSize(fileSize);
        attachment.setPath(path);
        attachment.setName(file.getName());
        attachment.setMime(mimeType);

        // The chip is built and shown before the draft is written, so the chip appears even when
        // the chat key is empty.
        PendingInputView pendingInput = createPendingInput();

        pendingInput.setAttachment(attachment);
        addPendingInput(pendingInput);

        String chatKey = preferences.getChatKey(chat);
        // With an empty chat key the attachment stays pending but is not stored for later restore.
        if(chatKey.isEmpty()) return true;

        HashSet<String> pathSet = preferences.getStringSet(".draft_attachments_for_chat_".concat(chatKey), new HashSet<String>());
        // Paths are stored encrypted in the draft set, in the same form restoreDraft decrypts.
        pathSet.add(ChatHelper.encryptGeneral(path));
        preferences.putStringSet(".draft_attachments_for_chat_".concat(chatKey), pathSet);
        return true;
    }

    public final void applyLocation(Location newLocation) {
        // Ignores null. Replaces the location on the first chip that already has one and returns
        // without writing preferences; saveDraft stores the current location later. Otherwise a
        // new location chip is created and its coordinates are written to the draft under the chat
        // key.
        if(newLocation == null) return;
        for(PendingInputView pendingInputView : pendingInputs) {
            if(pendingInputView.getLocation() == null) continue;
            // Already has a location
            pendingInputView.setLocation(newLocation);
            return;
        }

        PendingInputView pendingInput = createPendingInput();
        pendingInput.setLocation(newLocation);
        addPendingInput(pendingInput);

        String chatKey = preferences.getChatKey(chat);
        if(chatKey.isEmpty()) return;
        // Coordinates are stored as float, so about seven significant digits survive a draft round
        // trip.
        float lat = (float) newLocation.getLatitude();
        float lng = (float) newLocation.getLongitude();
        preferences.putFloat(".draft_latitude_for_chat_".concat(chatKey), lat);
        preferences.putFloat(".draft_longitude_for_chat_".concat(chatKey), lng);
    }

    public final void applyLifespan(long lifespan) {
        // Zero or negative means no lifespan and is ignored. As with location, an existing
        // lifespan chip is updated in place; only a new chip writes the draft key.
        if(lifespan <= 0L) return;
        for(PendingInputView pendingInput : pendingInputs) {
            if(pendingInput.getLifespan() <= 0L) continue;
            pendingInput.setLifespan(lifespan);
            return;
        }

        PendingInputView pendingInput = createPendingInput();
        pendingInput.setLifespan(lifespan);
        addPendingInput(pendingInput);

        String chatKey = preferences.getChatKey(chat);
        if(chatKey.isEmpty()) return;
        preferences.putLong(lifespan, ".draft_lifespan_for_chat_".concat(chatKey));
    }

    private Location getPendingLocation() {
        // Returns the first chip's location, or null when no chip has one.
        for(PendingInputView pendingInput : pendingInputs) {
            Location location = pendingInput.getLocation();
            if(location != null) {
                return location;
            }
        }
        return null;
    }

    private long getPendingLifespan() {
        // Returns the first positive lifespan; 0 means none.
        for(PendingInputView pendingInput : pendingInputs) {
            long lifespan = pendingInput.getLifespan();
            if(lifespan <= 0L) continue;
            return lifespan;
        }
        return 0L;
    }

    private List<Attachment> getPendingAttachments() {
        // Returns null, not an empty list, when no chip holds an attachment, so callers must check
        // for null.
        List<Attachment> attachments = null;
        Attachment attachment;
        for(PendingInputView pendingInput : pendingInputs) {
            attachment = pendingInput.getAttachment();
            if(attachment == null) continue;
            if(attachments == null) {
                attachments = new ArrayList<>();
            }
            attachments.add(attachment);
        }
        return attachments;
    }

    private int getPendingAttachmentFileCount() {
        // Counts only attachment chips; location and lifespan chips do not count toward the file
        // limit.
        int count = 0;

        for(PendingInputView pendingInput : pendingInputs) {
            if(pendingInput.getAttachment() != null) {
                count++;
            }
        }
        return count;
    }

    public final void postDelayedUpdate() {
        // Debounces the update: each call cancels the pending run and schedules a new one, so
        // calls at 0 ms and 1500 ms give a single run at 3500 ms.
        if(delayedUpdateRunnable == null) {
            delayedUpdateRunnable = new DialogHolder(this, 3);
        } else {
            removeCallbacks(delayedUpdateRunnable);
        }
        postDelayed(delayedUpdateRunnable, 2000L);
    }

    /**
     * The runnables below are created on first request and cached, so the same instance can be
     * posted and later removed.
     */
    private Runnable getUpdatePanelRunnable() {
        if(updatePanelRunnable == null) {
            updatePanelRunnable = new DialogHolder(this, 7);
        }
        return updatePanelRunnable;
    }

    private Runnable getCheckKeyboardRunnable() {
        if(checkKeyboardRunnable == null) {
            checkKeyboardRunnable = new DialogHolder(this, 5);
        }
        return checkKeyboardRunnable;
    }

    private Runnable getComposingCancelRunnable() {
        if(composingCancelRunnable == null) {
            composingCancelRunnable = new DialogHolder(this, 4);
        }
        return composingCancelRunnable;
    }

    private Runnable getMessageSearchRunnable() {
        if(messageSearchRunnable == null) {
            messageSearchRunnable = new DialogHolder(this, 6);
        }
        return messageSearchRunnable;
    }

    public static void applyMentionSpans(ChatView view) {
        // Finds plain mentions and [tag=…] mentions in the input and overlays UserSpan labels on
        // them. The characters stay unchanged; only spans are added, and the text is set again
        // only if at least one span was made.
        Editable editable = view.chatTextInput.getText();
        if(editable == null) return;
        String source = editable.toString();
        if(source.isEmpty()) return;

        Pattern mentionPattern = AppEnvironment.mentionPattern;
        Pattern mentionTagPattern = AppEnvironment.mentionTagPattern;

        ArrayList<int[]> mentionRanges = new ArrayList<>();
        ArrayList<int[]> mentionTagRanges = new ArrayList<>();

        Matcher mentionMatcher = mentionPattern.matcher(source);
        // All match ranges are collected before any span is set, from the unchanged source string.
        while(mentionMatcher.find()) {
            mentionRanges.add(new int[]{mentionMatcher.start(), mentionMatcher.end()});
        }
        Matcher mentionTagMatcher = mentionTagPattern.matcher(source);
        while(mentionTagMatcher.find()) {
            mentionTagRanges.add(new int[]{mentionTagMatcher.start(), mentionTagMatcher.end()});
        }

        if(mentionRanges.size() <= 0 && mentionTagRanges.size() <= 0) return;

        String match;
        Spannable spannable = null;
        for(int[] range : mentionRanges) {
            if(range.length != 2) continue;
            int start = range[0];
            int end = range[1];
            match = source.substring(start, end);

            // Also highlight the character after the mention
            if(end < source.length()) {
                char nextChar = source.charAt(end);
                if(nextChar == ' ') end ++;
            }

            if(spannable == null) {
                spannable = Spannable.Factory.getInstance().newSpannable(source);
            }

            // Plain mentions all get the same label from a string resource. The drop-down is
            // cleared after each one, so suggestions close once a mention is formed.
            String mentionStart = view.activity.getResources().getString(R.string.hash_31451767653424148986e1634fe1fb53);
            UserSpan span = new UserSpan(view.activity, mentionStart);
            ChatHelper.setSpanSafe(spannable, span, start, end);
            view.userDropDownAdapter.clear();
        }

        for(int[] range : mentionTagRanges) {
            if(range.length != 2) continue;
            int start = range[0];
            int end = range[1];
            match  = source.substring(start, end);
            // Stripping the wrapper leaves the JID. Example: "[tag=u1@host] hi" gives the range
            // 0–13, grows to 14 because of the space, and the JID is u1@host.
            match = match.replace("[tag=", "");
            match = match.replace("]", "");

            // Also highlight the character after the mention
            if(end < source.length()) {
                char nextChar = source.charAt(end);
                if(nextChar == ' ') end ++;
            }

            String userName = null;
            // The JID is matched against participants, and the label is "@" plus that user's
            // toString(). Tags with no matching participant stay as plain text.
            for(UserInfo userInfo : view.participants) {
                if(!userInfo.getJid().equals(match)) continue;
                userName = "@" + userInfo.toString();
                break;
            }

            if(userName == null) continue;

            if(spannable == null) {
                spannable = Spannable.Factory.getInstance().newSpannable(source);
            }

            UserSpan span = new UserSpan(view.activity, userName);
            ChatHelper.setSpanSafe(spannable, span, start, end);
        }

        if(spannable != null) {
            // The cursor is read before setText, which resets it. The spans do not change the text
            // length, so the old offset is still valid. A cursor at 0 is moved to the end instead.
            int cursorPosition = view.chatTextInput.getSelectionStart();

            // The emoji images are applied again to the new spannable, because setText replaces
            // the earlier spans.
            view.chatTextInput.setText(view.emojiHelper.applyEmojis(spannable));

            if(cursorPosition > 0) {
                view.chatTextInput.setSelection(cursorPosition);
            } else {
                view.chatTextInput.setSelection(view.chatTextInput.getStringText().length());
            }
        }
    }

    public static void refreshMentions(ChatView view) {
        applyMentionSpans(view);
    }

    /**
     * Forgets every tagged user and offers all participants for mentioning again.
     */
    public final void resetMentions() {
        taggedUsers.clear();
        refreshMentionList();
    }

    public final PendingInputView createPendingInput() {
        // Builds a chip with no lifespan (0) and no content; the caller sets an attachment,
        // location or lifespan and then calls addPendingInput.
        Context context = activity;
        PendingInputView pendingInput = new PendingInputView(context);
        pendingInput.lifespan = 0L;
        pendingInput.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater != null) {
            inflater.inflate(LayoutResources.special_input_layout, pendingInput);

            int color = ChatHelper.getColorCompat(context.getResources(), ColorIds.label_description);

            RoundedBackground background = (RoundedBackground) pendingInput.findViewById(ResourceIds.special_input_background);
            background.setColor(color);

            pendingInput.label = (CustomTextView) pendingInput.findViewById(ResourceIds.special_input_label);

            pendingInput.removeButton = (ImageView) pendingInput.findViewById(ResourceIds.special_input_remove_button);
        }
        // The remove button's handler gets both this view and the chip, so it can find the chip to
        // drop.
        pendingInput.setRemoveClickListener(new ClickHandler(13, this, pendingInput));
        // A generated id keeps sibling chips in the attachment bar distinct.
        pendingInput.setId(View.generateViewId());
        return pendingInput;
    }

    public final void addPendingInput(PendingInputView pendingInput) {
        // Both steps are idempotent: the chip is listed once and added to the bar once, even if
        // this is called again for the same chip.
        if(!pendingInputs.contains(pendingInput)) {
            pendingInputs.add(pendingInput);
        }
        if(pendingInput.getParent() != attachmentBar) {
            attachmentBar.addView(pendingInput);
            // The bar is made visible when its first chip arrives; clearAttachments hides it
            // again.
            if(attachmentBar.getChildCount() == 1) {
                attachmentBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public final boolean hasAttachmentCapacity(int additionalAttachments) {
        // Example: 3 pending plus 2 new = 5, allowed when the account limit (default 10) is at
        // least 5.
        long count = additionalAttachments + getPendingAttachmentFileCount();
        Account account = accountManager.account;
        return count <= (account == null ? 10L : account.getFilesLimit());
    }

    public final void setSoftInputReplacementVisible(boolean visible) {
        // Acts only when the device configuration reports a hardware QWERTY keyboard; otherwise
        // the placeholder's visibility is left unchanged.
        if(activity.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY) {
            View softInputReplacement = this.softInputReplacement;
            if (softInputReplacement != null) {
                if (visible) {
                    softInputReplacement.setVisibility(View.VISIBLE);
                } else {
                    softInputReplacement.setVisibility(View.GONE);
                }
            }
        }
    }

    // Show special input panel
    public final void toggleSpecialInputPanel() {
        // Shows or hides the special input panel, building it on first call. The panel's layout,
        // pager, indicator and adapter are held in SpecialInputPanel's static fields, so building
        // it from another ChatView replaces them. Nothing happens before communicationLayout
        // exists.
        if(communicationLayout == null) return;
        if(specialInputPanel == null) {
            ChatHostActivity activity = this.activity;
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // The panel is the full screen width and minimumKeyboardHeight tall.
            int panelHeight = minimumKeyboardHeight;
            (SpecialInputPanel.contentLayout = new RelativeLayout(activity))
                    .setBackgroundColor(ChatHelper.getColorCompat(activity.getResources(), ColorIds.panel_background));
            View divider = new View(activity);
            divider.setBackgroundColor(ChatHelper.getColorCompat(activity.getResources(), ColorIds.divider));
            divider.setId(View.generateViewId());
            SpecialInputPanel.contentLayout.addView(divider);
            RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            // The layout is a divider at the top, a page indicator of tab height at the bottom,
            // and a pager filling the space between them, which is why the views get generated
            // ids.
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            dividerParams.height = activity.getResources().getDimensionPixelSize(DimenIds.divider_size);
            dividerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            int tabHeight = activity.getResources().getDimensionPixelSize(DimenIds.special_input_tab_height);
            PageIndicatorView indicator = new PageIndicatorView(activity);
            if(indicator.paint == null) {
                indicator.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                indicator.selectedRadius = activity.getResources().getDimensionPixelSize(DimenIds.dots_tab_indicator_tab_on_radius);
                indicator.tabRadius = activity.getResources().getDimensionPixelSize(DimenIds.dots_tab_indicator_tab_off_radius);
                // Dot spacing is four times the selected radius; a radius of 4 px gives 16 px.
                indicator.spacing = indicator.selectedRadius * 4.0F;
                indicator.selectedPage = 0;
                indicator.firstX = 0;
                indicator.width = 0;
                indicator.height = 0;
                indicator.pagesCount = 1;
            }
            SpecialInputPanel.pageIndicator = indicator;
            indicator.setBackgroundColor(ChatHelper.getColorCompat(activity.getResources(), ColorIds.panel_background));
            SpecialInputPanel.pageIndicator.setTabOnColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN));
            SpecialInputPanel.pageIndicator.setTabOffColor(ChatHelper.getColorCompat(activity.getResources(), ColorIds.special_input_panel_tab_off));
            SpecialInputPanel.pageIndicator.setId(View.generateViewId());
            SpecialInputPanel.contentLayout.addView(SpecialInputPanel.pageIndicator);
            RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) SpecialInputPanel.pageIndicator.getLayoutParams();
            indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            indicatorParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            indicatorParams.height = tabHeight;
            (SpecialInputPanel.pager = new ViewPager(activity)).setId(View.generateViewId());
            SpecialInputPanel.contentLayout.addView(SpecialInputPanel.pager);
            RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) SpecialInputPanel.pager.getLayoutParams();
            pagerParams.addRule(RelativeLayout.BELOW, divider.getId());
            pagerParams.addRule(RelativeLayout.ABOVE, SpecialInputPanel.pageIndicator.getId());
            pagerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            pagerParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            SpecialInputPanel.currentPage = 0;
            RelativeLayout contentLayout = SpecialInputPanel.contentLayout;
            SpecialInputPanel panel = new SpecialInputPanel(contentLayout, screenWidth, panelHeight, false);
            panel.setAnimationStyle(0);
            EventDispatcher.getInstance().addListener(panel, ThemeUpdateMessage.getType());
            SpecialInputPanel.pager.addOnPageChangeListener(panel);
            AttachPagerAdapter adapter = SpecialInputPanel.adapter = new AttachPagerAdapter(activity, this);
            SpecialInputPanel.pager.setAdapter(adapter);
            // The indicator shows one dot per page of the adapter.
            SpecialInputPanel.pageIndicator.setPagesCount(SpecialInputPanel.adapter.getCount());
            specialInputPanel = panel;
        }

        // Hiding the panel also hides the soft-input placeholder.
        if(specialInputPanel.isShowing()) {
            specialInputPanel.dismiss();
            setSoftInputReplacementVisible(false);
        } else {
            // With the keyboard closed, the toggle opens it and the text input takes focus.
            if(!keyboardOpen) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                if(!chatTextInput.isFocused()) {
                    chatTextInput.requestFocus();
                }
            }
            if(messagesListView != null) {
                // The keyboard check runs one second later, on the message list's queue.
                messagesListView.postDelayed(getCheckKeyboardRunnable(), 1000L);
            }

            // showAtLocation needs an attached window, so the panel is shown only once the anchor
            // has a window token.
            if(communicationLayout.getWindowToken() != null) {
                specialInputPanel.showAtLocation(communicationLayout, Gravity.BOTTOM, 0, 0);

                // If the emoji panel is also open, a background runnable (code 0) is started.
                if(getEmojiPanelOpen()) {
                    new Thread(new DialogHolder(this, 0)).start();
                }
            }
        }
    }

    // Show emoji panel
    public final void toggleEmojiPanel() {
        // Shows or hides the emoji panel, building it on first call. Like the special panel, its
        // parts live in EmojiPopupWindow's static fields. Setting the static callback to this view
        // routes emoji taps and the erase button to this view's insertEmoji and
        // deleteBeforeCursor.
        if(communicationLayout == null) return;
        if(emojiPanel == null) {
            ChatHostActivity activity = this.activity;
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int panelHeight = minimumKeyboardHeight;
            EmojiPopupWindow.emojiDatabase = EmojiDatabase.getInstance(activity);
            (EmojiPopupWindow.contentLayout = new RelativeLayout(activity))
                    .setBackgroundColor(ChatHelper.getColorCompat(activity.getResources(), ColorIds.activity_background));
            View divider = new View(activity);
            divider.setBackgroundColor(ChatHelper.getColorCompat(activity.getResources(), ColorIds.divider));
            divider.setId(View.generateViewId());
            EmojiPopupWindow.contentLayout.addView(divider);
            RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            dividerParams.height = activity.getResources().getDimensionPixelSize(DimenIds.divider_size);
            dividerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            int tabHeight = activity.getResources().getDimensionPixelSize(DimenIds.emoji_panel_tab_height);
            int padding = activity.getResources().getDimensionPixelSize(DimenIds.default_padding);
            LinearLayout tabLayout = new LinearLayout(activity);
            tabLayout.setOrientation(LinearLayout.HORIZONTAL);
            tabLayout.setId(View.generateViewId());
            EmojiPopupWindow.contentLayout.addView(tabLayout);
            RelativeLayout.LayoutParams tabLayoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
            tabLayoutParams.addRule(RelativeLayout.BELOW, divider.getId());
            tabLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            tabLayoutParams.height = tabHeight;
            EmojiDatabase emojiDatabase = EmojiPopupWindow.emojiDatabase;
            // Categories are loaded on first need, before the tab count is taken.
            if(emojiDatabase.categories == null) {
                emojiDatabase.load();
            }
            // One tab per category plus a leading tab at index 0. Example: 8 categories give 9
            // tabs plus the erase button, all with weight 1.
            EmojiPopupWindow.tabs = new ImageView[emojiDatabase.categories.size() + 1];
            for(int index = 0; index < EmojiPopupWindow.tabs.length; index++) {
                ImageView tab = new ImageView(activity);
                tab.setBackgroundResource(DrawableIds.white_tab);
                tab.setPadding(padding, padding, padding, padding);
                tab.setOnClickListener(new PagerClickListener(index));
                EmojiPopupWindow.tabs[index] = tab;
                tabLayout.addView(tab);
                LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                tabParams.weight = 1.0F;
                tabParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                tabParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                // Tab 0 has no category and gets a fixed icon. Tab i maps to categories2[i − 1],
                // and an index out of range or an unknown name falls back to a default icon.
                if(index == 0) {
                    tab.setImageResource(EmojiResourceIds.emoji_1f552);
                } else {
                    EmojiDatabase database = EmojiPopupWindow.emojiDatabase;
                    int categoryIndex = index - 1;
                    String category;
                    if(categoryIndex > -1 && categoryIndex < database.categories2.size()) {
                        category = database.categories2.get(categoryIndex);
                    } else {
                        category = "";
                    }
                    tab.setImageResource(category.equals("symbols") ? EmojiResourceIds.emoji_1f523
                            : category.equals("objects") ? EmojiResourceIds.emoji_1f514
                            : category.equals("activity") ? EmojiResourceIds.emoji_1f3c0
                            : category.equals("nature") ? EmojiResourceIds.emoji_1f338
                            : category.equals("people") ? EmojiResourceIds.emoji_1f604
                            : category.equals("travel") ? EmojiResourceIds.emoji_2708
                            : category.equals("flags") ? EmojiResourceIds.emoji_1f1f3_1f1f1
                            : category.equals("food") ? EmojiResourceIds.emoji_1f34e : EmojiResourceIds.emoji_26a0);
                }
            }
            // The first tab starts selected, matching currentPage 0.
            EmojiPopupWindow.tabs[0].setSelected(true);
            ImageView eraseButton = new ImageView(activity);
            eraseButton.setBackgroundResource(DrawableIds.white_button);
            eraseButton.setImageResource(DrawableIds.icon_char_erase);
            eraseButton.setPadding(padding, padding, padding, padding);
            eraseButton.setOnClickListener(new ClickDispatcher(5));
            tabLayout.addView(eraseButton);
            LinearLayout.LayoutParams eraseParams = (LinearLayout.LayoutParams) eraseButton.getLayoutParams();
            eraseParams.weight = 1.0F;
            eraseParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            eraseParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            ViewPager pager = EmojiPopupWindow.pager = new ViewPager(activity);
            EmojiPopupWindow.contentLayout.addView(pager);
            RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) EmojiPopupWindow.pager.getLayoutParams();
            pagerParams.addRule(RelativeLayout.BELOW, tabLayout.getId());
            pagerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            pagerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            EmojiPopupWindow.currentPage = 0;
            RelativeLayout contentLayout = EmojiPopupWindow.contentLayout;
            EmojiPopupWindow popup = new EmojiPopupWindow(contentLayout, screenWidth, panelHeight, false);
            EmojiPopupWindow.callback = this;
            EmojiPopupWindow.pager.addOnPageChangeListener(popup);
            // Integer division sets the emoji columns; 1080 px / 120 px gives 9 columns.
            int columns = screenWidth / activity.getResources().getDimensionPixelSize(DimenIds.emoji_view_size);
            EmojiPagerAdapter adapter = EmojiPopupWindow.adapter = new EmojiPagerAdapter(activity, popup, popup, columns);
            EmojiPopupWindow.pager.setAdapter(adapter);
            popup.setAnimationStyle(0);
            emojiPanel = popup;
        }

        // The show and hide steps mirror the special input panel, except that the keyboard check
        // is posted on this view.
        if(emojiPanel.isShowing()) {
            emojiPanel.dismiss();
            setSoftInputReplacementVisible(false);
        } else {
            if(!keyboardOpen) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                if(!chatTextInput.isFocused()) {
                    chatTextInput.requestFocus();
                }
            }
            postDelayed(getCheckKeyboardRunnable(), 1000L);

            if(communicationLayout.getWindowToken() != null) {
                emojiPanel.showAtLocation(communicationLayout, Gravity.BOTTOM, 0, 0);

                // If the special panel is also open, a background runnable (code 1) is started.
                if(getSpecialInputPanelOpen()) {
                    new Thread(new DialogHolder(this, 1)).start();
                }
            }
        }
    }

    public final void loadSearchResults(boolean force) {
        // Loads the next page of search results for the adapter's search string on a background
        // thread. It returns early when a load is showing progress, a thread is pending and force
        // is false, or there is no chat, client or search string.
        MessageListAdapter adapter = this.messagesAdapter;
        if(adapter == null) return;
        if(adapter.showProgress) return;
        if(loadThread != null && !force) return;
        if(this.chat == null) return;
        if(client == null) return;
        String searchString = adapter.searchString;
        if(searchString == null) return;
        if(searchString.isEmpty()) return;
        Chat chat = this.chat;
        long id = chat.getId();
        this.messagesAdapter.setProgressVisible(true);
        // The offset is the number of results already shown, so each call fetches the page after
        // them; with 50 shown, it asks from offset 50.
        int offset = this.messagesAdapter.messages.size();
        (loadThread = new Thread(new SearchLoadTask(this, offset, searchString, id, chat))).start();
    }

    public final void loadMessages(boolean force) {
        // Loads the next page of history the same way, except that it needs a network connection
        // and shows a toast without one.
        MessageListAdapter adapter = this.messagesAdapter;
        if(adapter == null) return;
        if(adapter.showProgress) return;
        if(loadThread != null && !force) return;
        if(this.chat == null) return;
        if(client == null) return;
        if(!AppEnvironment.isNetworkAvailable(activity)) {
            ChatHelper.showToast(activity, R.string.hash_64e0b9bc128b489b66fa6489848ed474);
            return;
        }
        int offset = this.messagesAdapter.messages.size();
        Chat chat = this.chat;
        long id = chat.getId();
        this.messagesAdapter.setProgressVisible(true);
        (loadThread = new Thread(new MessagesLoadTask(this, offset, id, chat))).start();
    }

    public final void restoreState(Bundle bundle) {
        // Puts the view back from a saved bundle or from defaults. chatId is reset first, so a
        // bundle without a chat id, or no bundle, ends in the no-chat state.
        chatId = -1L;
        String searchString;
        long messageId;
        if(bundle != null) {
            mode = bundle.getInt(getResources().getString(StringResources.key_mode), 0);
            chatId = bundle.getLong(getResources().getString(StringResources.key_chat_id), -1L);
            // loadFromCache defaults to true when the key is missing.
            loadFromCache = bundle.getBoolean(getResources().getString(StringResources.key_load_from_cache), true);
            searchString = bundle.getString(getResources().getString(StringResources.key_search_text));
            messageId = bundle.getLong(getResources().getString(StringResources.key_message_id), -1L);
            // -1 is the marker for "no lifespan saved", and NEGATIVE_INFINITY is the marker for
            // each missing coordinate; a location is made only when both are present.
            long lifespan = bundle.getLong(getResources().getString(StringResources.key_lifespan), -1L);
            if(lifespan != -1L) {
                applyLifespan(lifespan);
            }
            double latitude = bundle.getDouble(activity.getResources().getString(StringResources.key_location_latitude),
                    Double.NEGATIVE_INFINITY);
            double longitude = bundle.getDouble(activity.getResources().getString(StringResources.key_location_longitude),
                    Double.NEGATIVE_INFINITY);
            if(!Double.isInfinite(latitude) && !Double.isInfinite(longitude)) {
                Location location = new Location("LatLong");
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                applyLocation(location);
            }
            String[] paths = bundle.getStringArray(getResources().getString(StringResources.key_attachment_paths));
            if(paths != null) {
                for(String path : paths) {
                    addAttachment(path);
                }
            }
            // These values are not applied here. updateChatView uses them once to restore the
            // loaded messages and the scroll position.
            messageIds = bundle.getLongArray(getResources().getString(StringResources.key_message_ids));
            listPosition = bundle.getInt(getResources().getString(StringResources.key_list_position), -1);
            listOffset = bundle.getInt(getResources().getString(StringResources.key_list_offset), 0);
            messagesCount = bundle.getInt(getResources().getString(StringResources.key_messages_count), 0);
        } else {
            mode = 0;
            messageIds = null;
            listPosition = -1;
            listOffset = 0;
            messagesCount = 0;
            searchString = "";
            messageId = -1L;
        }
        if(messagesAdapter != null) {
            messagesAdapter.setSearchString(searchString);
            // The adapter is refreshed only when the focused message actually changes.
            if(messagesAdapter.focusedMessageId != messageId) {
                messagesAdapter.focusedMessageId = messageId;
                messagesAdapter.notifyDataSetChanged();
            }
        }
        actionBar = activity.getCustomActionBar();
        if(actionBar != null) {
            actionBar.setOnTitleClickListener(new ChatClickListener(this, 5));
            actionBar.setOnWhiteboardClickListener(new ChatClickListener(this, 2));
            actionBar.setSearchTextWatcher(new ChatViewTextWatcher(this, 1));
            // When the action bar is the header, it is set to search mode (2) with the saved text,
            // or to normal mode (1) otherwise.
            if(activity.isContentShown()) {
                if(mode == 2) {
                    actionBar.setMode(2);
                    actionBar.setSearchText(searchString);
                } else {
                    actionBar.setMode(1);
                }
            }
        }
        if(chatId != -1L) {
            // The chat comes from the local cache. If it is not found, a toast is shown and the
            // view falls back to the no-chat state below.
            if((chat = DatabaseCache.getInstance().getChat(chatId)) != null) {
                updateChatView();
            } else {
                ChatHelper.showToastWithOptions(activity, R.string.hash_6609dd239e143d00002123326c5e4aad, false, keyboardOpen);
            }
        }
        if(chat == null) {
            resetChatLocal();
        }
    }

    public final void saveState(Bundle bundle) {
        // Writes the keys read by restoreState. Optional values are written only when set, so
        // their defaults apply on restore.
        bundle.putInt(getResources().getString(StringResources.key_mode), mode);
        bundle.putLong(getResources().getString(StringResources.key_chat_id), chatId);
        bundle.putBoolean(getResources().getString(StringResources.key_load_from_cache), loadFromCache);
        String searchString = messagesAdapter.searchString;
        if(searchString != null) {
            bundle.putString(getResources().getString(StringResources.key_search_text), searchString);
        }
        long focusedMessageId = messagesAdapter.focusedMessageId;
        if(focusedMessageId != -1L) {
            bundle.putLong(getResources().getString(StringResources.key_message_id), focusedMessageId);
        }
        // The current pages of the two panels are saved only if the panels were built.
        if(specialInputPanel != null) {
            String key = getResources().getString(StringResources.key_special_input_index);
            bundle.putInt(key, SpecialInputPanel.currentPage);
        }
        if(emojiPanel != null) {
            String key = getResources().getString(StringResources.key_emo_input_index);
            bundle.putInt(key, EmojiPopupWindow.currentPage);
        }
        CustomListView listView = this.messagesListView;
        int index = 0;
        // The scroll position is saved only when the list isn't set to scroll to the end.
        // Otherwise no position is written, restoreState reads -1, and the list is not moved.
        if(listView != null && !listView.scrollToEndOnSizeChange) {
            bundle.putInt(getResources().getString(StringResources.key_list_position), this.messagesListView.getFirstVisiblePosition());
            View firstChild = this.messagesListView.getChildAt(0);
            if(firstChild != null) {
                // The offset is the top of the first visible row in pixels, which may be negative
                // for a row partly scrolled off.
                bundle.putInt(getResources().getString(StringResources.key_list_offset), firstChild.getTop());
            }
        }
        if(messagesAdapter != null) {
            String key = getResources().getString(StringResources.key_message_ids);
            ArrayList<MessageData> messages = messagesAdapter.messages;
            long[] ids;
            if(messages.isEmpty()) {
                ids = null;
            } else {
                // Ids are saved in adapter order, so updateChatView can rebuild the same list from
                // the database. An empty list saves null.
                ids = new long[messages.size()];
                for(MessageData messageData : messages) {
                    ids[index] = messageData.getId();
                    index++;
                }
            }
            bundle.putLongArray(key, ids);
        }
        bundle.putInt(getResources().getString(StringResources.key_messages_count), messagesCount);
    }

    public final void updateChatViews() {
        // Requires a non-null chat. It sets which input bar, header buttons and info bar are shown
        // for the current chat and mode. The closed, deleted and invite flags are read only for
        // one-to-one chats, where the first member is taken as the other user.
        boolean otherUserDeleted = false;
        boolean inviteUser = false;
        String email = null;
        boolean chatIsClosed = false;
        if(!chat.isMultiUserChat()) {
            chatIsClosed = chat.isClosed();
            UserInfo otherUser = null;
            List<ChatMember> chatMembers = chat.getMembers();
            if(!chatMembers.isEmpty()) {
                try {
                    otherUser = chatMembers.get(0).getUser();
                } catch (MissingModelException e) {
                    // Do nothing
                }
            }
            if (otherUser != null) {
                otherUserDeleted = otherUser.isDeleted();
                inviteUser = otherUser.isInviteUser();
                email = otherUser.getEmail();
            }
        }

        if(communicationLayout != null && accountManager != null) {
            // The input bar shows only in mode 0. Mode 2 hides both bars, and mode 1 shows the
            // go-to-chat bar. A closed chat or a deleted partner hides both in every mode.
            if (!chatIsClosed && !otherUserDeleted && !chat.isClosed()) {
                if(mode == 0) {
                    communicationLayout.setVisibility(View.VISIBLE);
                    goToChatLayout.setVisibility(View.GONE);
                    specialInputToggle.setVisibility(View.VISIBLE);
                } else if(mode == 2) {
                    communicationLayout.setVisibility(View.GONE);
                    goToChatLayout.setVisibility(View.GONE);
                } else {
                    communicationLayout.setVisibility(View.GONE);
                    goToChatLayout.setVisibility(View.VISIBLE);
                }
            } else {
                communicationLayout.setVisibility(View.GONE);
                goToChatLayout.setVisibility(View.GONE);
            }
        }
        if (activity.isContentShown()) {
            if (actionBar != null) {
                // In a one-to-one chat with someone typing, updateComposingStatus writes the title
                // with the typing label; otherwise the plain title is set.
                if(!chat.isMultiUserChat() && client != null) {
                    List<UserInfo> composingUsers = client.getComposingUsers(chat);
                    if (!composingUsers.isEmpty()) {
                        for (UserInfo userInfo : composingUsers) {
                            updateComposingStatus(userInfo, true);
                        }
                    } else {
                        String title = ChatHelper.getChatTitle(activity, chat);
                        actionBar.setChatSubjectText(title);
                    }
                } else {
                    String title = ChatHelper.getChatTitle(activity, chat);
                    actionBar.setChatSubjectText(title);
                }
                // Calls need an open chat, a partner who isn't deleted and the account's
                // permission for this chat.
                boolean canCall = !otherUserDeleted && !chatIsClosed && !chat.isClosed();
                canCall = canCall && accountManager.canCallChat(chat);
                actionBar.setCanCallInCurrentChat(canCall);
                actionBar.setHasWhiteboardInCurrentChat(chat.isWhiteboard() && !chat.isClosed());
                if(mode == 2) {
                    actionBar.setMode(2);
                } else {
                    actionBar.setMode(1);
                }
            }
        } else {
            if (titleLayout != null) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            if (participantsLayout != null) {
                participantsLayout.setVisibility(View.VISIBLE);
            }
            if(videoCallLayout != null) {
                // Every header button is hidden in search mode and for closed chats. Each also has
                // its own condition: no call in progress for video, guest access for groups,
                // whiteboard support, and account flags for the QR button.
                if(mode != 2 && !chat.isClosed() && !serviceHelper.isInCall()
                        && accountManager.canCallChat(chat) && AppEnvironment.isVideoCallEnabled(activity)) {
                    videoCallLayout.setVisibility(View.VISIBLE);
                } else {
                    videoCallLayout.setVisibility(View.GONE);
                }
            }
            if(guestAccessLayout != null) {
                if (mode != 2 && chat.isMultiUserChat() && chat.hasGuestAccess() && !chat.isClosed()) {
                    guestAccessLayout.setVisibility(View.VISIBLE);
                } else {
                    guestAccessLayout.setVisibility(View.GONE);
                }
            }
            if(whiteboardLayout != null) {
                if(mode != 2 && chat.isWhiteboard() && !chat.isClosed()) {
                    whiteboardLayout.setVisibility(View.VISIBLE);
                } else {
                    whiteboardLayout.setVisibility(View.GONE);
                }
            }
            if(glassesLayout != null) {
                if(mode != 2 && (accountManager.account != null && accountManager.account.getCompanyActive()
                        && accountManager.account.getCanGenerateLoginQR() && !chat.isClosed())) {
                    glassesLayout.setVisibility(View.VISIBLE);
                } else {
                    glassesLayout.setVisibility(View.GONE);
                }
            }
            if(titleText != null) {
                if(!chat.isMultiUserChat() && client != null) {
                    List<UserInfo> composingUsers = client.getComposingUsers(chat);
                    if (!composingUsers.isEmpty()) {
                        for (UserInfo userInfo : composingUsers) {
                            updateComposingStatus(userInfo, true);
                        }
                    } else {
                        String title = ChatHelper.getChatTitle(activity, chat);
                        titleText.setText(title);
                    }
                } else {
                    String title = ChatHelper.getChatTitle(activity, chat);
                    titleText.setText(title);
                }
                // In search mode the title is made invisible but keeps its space, while the search
                // field and icon appear.
                if(mode == 2) {
                    titleText.setVisibility(View.INVISIBLE);
                } else {
                    titleText.setVisibility(View.VISIBLE);
                }
            }
            if(searchIcon != null) {
                if(mode == 2) {
                    searchIcon.setVisibility(View.VISIBLE);
                } else {
                    searchIcon.setVisibility(View.GONE);
                }
            }
            if(searchText != null) {
                if(mode == 2) {
                    searchText.setVisibility(View.VISIBLE);
                } else {
                    searchText.setVisibility(View.GONE);
                }
            }
        }
        if(infoBarText != null) {
            // The info bar needs an invite user or a closed chat, which only one-to-one chats can
            // set. Among those, a deleted partner gives the first message, an invite user gives
            // the second (with the email if known), and a closed chat gives the third.
            if(inviteUser || chatIsClosed) {
                infoBarText.setVisibility(View.VISIBLE);
                String infoText;
                if (otherUserDeleted) {
                    infoText = getResources().getString(R.string.hash_b45253fed34978aef934db634a43fb5c);
                } else if (inviteUser) {
                    infoText = getResources().getString(R.string.hash_534cc50af3abefdea94f7fb6b0a23f88);
                    if (email != null) {
                        infoText += " (" + email + ")";
                    }
                    // For invite users a background task (code 19) is started with the email,
                    // which may be null.
                    new Thread(new TaskRunnable(19, this, email)).start();
                } else {
                    infoText = getResources().getString(R.string.hash_5a2083d3813f4dd8785574c5a9aa0a11);
                }
                infoBarText.setText(infoText);
                infoBarText.setOnClickListener(new ChatViewClickListener(this, infoText, 0));
            } else {
                infoBarText.setVisibility(View.GONE);
                infoBarInviteActions.setVisibility(View.GONE);
            }
        }
    }

    public final void updateParticipants() {
        // Rebuilds participants and the avatar list for the current chat, which must be non-null.
        // If the current user cannot be found, the participant list stays empty.
        UserInfo currentUser = null;
        if(client != null) {
            Account account = client.getLastUsedAccount();
            if(account != null) {
                try {
                    currentUser = account.getUser();
                } catch (MissingModelException e) {
                    // Do nothing
                }
            }
        }

        if(addMemberEmblem != null) {
            // Adding members needs call support, a group chat and either open invites or
            // ownership; admins may always add. Visibility and padding change only when the state
            // changes: no top padding while the emblem shows, default padding while it is hidden.
            if((accountManager.isCallAvailable() && chat.getType() == ChatType.GROUP
                    && (chat.isAllowMemberInvite() || chat.isOwner())) || chat.isAdmin()) {
                if(addMemberEmblem.getVisibility() != View.VISIBLE) {
                    addMemberEmblem.setVisibility(View.VISIBLE);
                    if(participantsLayout != null) {
                        participantsLayout.setPadding(0, 0, 0,0);
                    }
                }
            } else {
                if (addMemberEmblem.getVisibility() != View.GONE) {
                    addMemberEmblem.setVisibility(View.GONE);
                    if(participantsLayout != null) {
                        int padding = activity.getResources().getDimensionPixelSize(DimenIds.default_padding);
                        participantsLayout.setPadding(0, padding, 0, 0);
                    }
                }
            }
        }

        participants.clear();
        if (currentUser != null) {
            for (ChatMember member : chat.getMembers()) {
                UserInfo userInfo = null;
                try {
                    userInfo = member.getUser();
                } catch (MissingModelException e) {
                    // Do nothing
                }
                if (userInfo == null) continue;
                if (userInfo.getId() == currentUser.getId()) continue;
                if (userInfo.isDeleted()) continue;
                if(!participants.contains(userInfo)) {
                    participants.add(userInfo);
                }
            }
        }

        if(participantsList != null) {
            UserAvatarAdapter adapter = participantsAdapter;
            if(adapter != null) {
                // The avatar list and its composing set are emptied and refilled from
                // participants.
                adapter.users.clear();
                adapter.composingUsers.clear();
                adapter.notifyDataSetChanged();

                ArrayList<UserInfo> users = participants;
                for(UserInfo user : users) {
                    if(!adapter.users.contains(user)) {
                        adapter.users.add(user);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        if(client == null) return;
        // Composing states are applied again after the clear, so typing indicators survive the
        // rebuild.
        for(UserInfo userInfo : client.getComposingUsers(chat)) {
            updateComposingStatus(userInfo, true);
        }
    }

    public final void clearAttachments() {
        // Only clears the on-screen chips and list; stored drafts are left as they are. openChat
        // calls saveDraft before this so the old chat's chips are stored first.
        if(attachmentBar != null) {
            attachmentBar.removeAllViews();
            attachmentBar.setVisibility(View.GONE);
        }
        if(pendingInputs != null) {
            pendingInputs.clear();
        }
    }

    public final void resetChatLocal() {
        // Returns the view to the no-chat state: no chat id, mode 0, cached loading, empty lists,
        // placeholder shown, and every chat-specific bar, title and button hidden or blanked.
        chatId = -1L;
        chat = null;
        mode = 0;
        loadFromCache = true;

        if(messagesAdapter != null) {
            messagesAdapter.clearItems();
            messagesAdapter.setPlaceholderVisible(true);
        }

        if(participants != null) {
            participants.clear();
        }
        clearAttachments();
        if(goToChatLayout != null) {
            goToChatLayout.setVisibility(View.GONE);
        }
        if(communicationLayout != null) {
            communicationLayout.setVisibility(View.GONE);
        }
        if(titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
        if(infoBarText != null) {
            infoBarText.setVisibility(View.GONE);
        }
        if(infoBarInviteActions != null) {
            infoBarInviteActions.setVisibility(View.GONE);
        }
        if(participantsLayout != null) {
            participantsLayout.setVisibility(View.GONE);
        }
        if(participantsAdapter != null) {
            participantsAdapter.users.clear();
            participantsAdapter.composingUsers.clear();
            participantsAdapter.notifyDataSetChanged();
        }
        if (activity != null) {
            if (activity.isContentShown()) {
                if (actionBar != null) {
                    actionBar.setChatSubjectText("");
                    actionBar.setHasWhiteboardInCurrentChat(false);
                    actionBar.setCanCallInCurrentChat(false);
                }
            } else {
                if(titleText != null) {
                    titleText.setText("");
                }
                if(glassesLayout != null) {
                    glassesLayout.setVisibility(View.GONE);
                }
                if(whiteboardLayout != null) {
                    whiteboardLayout.setVisibility(View.GONE);
                }
                if(guestAccessLayout != null) {
                    guestAccessLayout.setVisibility(View.GONE);
                }
                if(videoCallLayout != null) {
                    videoCallLayout.setVisibility(View.GONE);
                }
                if(searchText != null) {
                    searchText.setText("");
                }
            }
        }
    }

    @Override
    public void onEvent(final MessageStatusMessage message) {
        final ChatHostActivity activity = this.activity;
        final MessageData messageData = message.getMessageData();
        if(messageData == null) return;
        final Chat currentChat = chat;
        if(currentChat == null) return;
        Account requestAccount = null;
        Chat messageChat = null;
        try {
            messageChat = messageData.getChat();
        } catch (MissingModelException e) {
            // Do nothing
        }
        if(messageChat == null) return;
        if(!messageChat.equals(chat)) return;
        Account account = null;
        try {
            account = messageChat.getAccount();
        } catch (MissingModelException e) {
            // Do nothing
        }
        if(account == null) return;
        MessageStatusMessage.EventType eventType = message.getEventType();
        if(eventType == MessageStatusMessage.EventType.ANSWER_REQUEST) {
            // Someone has answered the request
            List<String> buttonIds = message.getAnswers();
            if(activity == null || buttonIds == null) return;
            MessagePayloadType payloadType = MessagePayloadType.REQUEST;
            MessagePayload payload = messageData.getMessagePayload(payloadType);
            if(payload == null) return;
            // Acts only if the current account is a target of the request and has not answered
            // yet, which stops the same prompt from appearing twice.
            boolean isTargeted = payload.isTargetedByRequest(account.getJid());
            List<MessagePayloadAnswer> answers = payload.getAnswersForJid(account.getJid());
            if(!isTargeted || !answers.isEmpty()) return;

            MessageType verificationType = MessageType.REQUEST_VERIFICATION;
            // A lone "rejected" answer to a verification request opens a dialog whose button acts
            // on this message.
            if(buttonIds.size() == 1 && buttonIds.get(0).equals("rejected") &&
                    messageData.getType() == verificationType) {
                DeferredClickListener listener = new DeferredClickListener(messageData, this.activity, 1);
                app.chat.util.ChatHelper.showResourceDialog(this.activity, R.string.hash_44dcae137b8371a5e45aa9a19ea9a1a5,
                        R.string.hash_0809740c3dae22fd94fb5a4ce192d088, listener,
                        R.string.hash_0238864729430361a6877dd0edfb2df2, null, true);
            } else {
                ChatHostActivity host = this.activity;
                if(!buttonIds.isEmpty()) {
                    // A lone "accepted" answer to a verification request starts identity provider
                    // sign-in when the payload has a provider id. Request code 29 is also passed
                    // as the request type extra.
                    if(buttonIds.size() == 1 && buttonIds.get(0).equals("accepted")
                            && messageData.getType() == verificationType) {
                        MessagePayload requestPayload = messageData.getMessagePayload(payloadType);
                        String idpId;
                        if(requestPayload != null) {
                            idpId = requestPayload.getIdpId();
                        } else {
                            idpId = null;
                        }
                        Chat requestChat = null;
                        try {
                            requestChat = messageData.getChat();
                        } catch (MissingModelException e) {
                            // Do nothing
                        }
                        if(requestChat != null) {
                            try {
                                requestAccount = requestChat.getAccount();
                            } catch (MissingModelException e) {
                                // Do nothing
                            }
                        }
                        if(idpId != null && requestChat != null && requestAccount != null) {
                            Intent intent = new Intent(host, IdpActivity.class);
                            intent.putExtra(host.getResources().getString(StringResources.key_account_id), requestAccount.getId());
                            intent.putExtra(host.getResources().getString(StringResources.key_message_id), messageData.getId());
                            intent.putExtra(host.getResources().getString(StringResources.key_saml_identity_provider), idpId);
                            intent.putExtra(host.getResources().getString(StringResources.key_request_type), 29);
                            host.startActivityForResult(intent, 29);
                        } else {
                            // Without a provider id, chat or account, a conversation action (code
                            // 2) runs on the UI thread.
                            host.runOnUiThread(new ConversationActionTask(host, 2));
                        }
                    } else {
                        // Any other non-empty answer list is sent by a background task; an empty
                        // list does nothing.
                        new Thread(new RequestAnswerTask(16, host, messageData, buttonIds, false)).start();
                    }
                }
            }
        } else if(eventType == MessageStatusMessage.EventType.CANCEL_REQUEST) {
            // Only the message's owner gets the cancellation confirmation.
            if(messageData.isOwner()) {
                app.chat.util.ChatHelper.showMessageConfirmDialog(activity, messageData);
            }
        } else if(eventType != null && chat != null) {
            // Seen status is stored right away while the screen is active, before the UI update is
            // posted.
            if (active && !messageData.isHasSeen()) {
                messageData.setHasSeen(true);
                DatabaseCache.getInstance().saveMessageData(messageData);
            }
            post(new ChatViewStatusUpdate(this, eventType, messageData));
        }
    }

    @Override
    public void onEvent(final ChatStatusMessage message) {
        // Maps update, member change and removal (deleted or kicked) to runnable codes 0, 1 and 2;
        // other types are ignored. No check against the current chat is made here; the event's
        // chat is handed to the runnable.
        final Chat statusChat = message.getChat();
        if(statusChat == null) return;
        ChatStatusMessage.EventType type = message.getEventType();
        if(type == ChatStatusMessage.EventType.UPDATED) {
            post(new ChatUpdateRunnable(this, statusChat, 0));
        } else if(type == ChatStatusMessage.EventType.MEMBERS_UPDATED) {
            post(new ChatUpdateRunnable(this, statusChat, 1));
        } else if(type == ChatStatusMessage.EventType.DELETED || type == ChatStatusMessage.EventType.KICKED) {
            post(new ChatUpdateRunnable(this, statusChat, 2));
        }
    }

    @Override
    public void onEvent(final UserStatusMessage message) {
        UserStatusMessage.EventType eventType = message.getEventType();
        if(eventType == UserStatusMessage.EventType.UPDATED) {
            // User updates matter only for one-to-one chats, where the partner's state shapes the
            // header.
            if(chat == null || chat.isMultiUserChat()) return;
            post(new DialogHolder(this, 9));
        }
    }

    @Override
    public void onEvent(final ComposingMessage message) {
        Chat composingChat = message.getChat();
        if(composingChat == null) return;
        final Chat current = chat;
        if(current == null) return;
        // Chats are compared by id, so a different instance of the same chat still matches.
        if(composingChat.getId() != current.getId()) return;
        UserInfo userInfo = message.getUserInfo();
        if(userInfo == null) return;
        boolean isComposing = message.isComposing();
        post(new ComposingUpdate(3, this, composingChat, userInfo, isComposing));
    }

    @Override
    public void onEvent(ConnectionMessage message) {
        ConnectionMessage.EventType eventType = message.getEventType();
        // After a reconnect the chat is scheduled for an update, and an empty message list
        // triggers a reload runnable (code 10). Logging out or clearing the cache posts code 11.
        if(eventType == ConnectionMessage.EventType.XMPP_CONNECTED) {
            Chat currentChat = chat;
            if (currentChat != null) {
                if(client != null) {
                    client.scheduleChatUpdate(currentChat);
                }
                if (messagesAdapter != null && messagesAdapter.isEmpty()) {
                    post(new DialogHolder(this, 10));
                }
            }
        } else if(eventType == ConnectionMessage.EventType.LOGGING_OUT ||
                eventType == ConnectionMessage.EventType.CLEARED_CACHE) {
            post(new DialogHolder(this, 11));
        }
    }

    @Override
    public void onEvent(DisclaimerUpdateMessage message) {
        // The local variable hides the field, so the event's chat is compared with this.chat by id
        // and then replaced by the cached copy. The field is set at once, on the delivering
        // thread, before the refresh is posted.
        Chat chat = message.getChat();
        if(chat == null) return;
        Chat currentChat = this.chat;
        if(currentChat == null) return;

        if(chat.getId() != currentChat.getId()) return;

        chat = DatabaseCache.getInstance().getChat(chat.getId());
        if(chat == null) return;

        this.chat = chat;

        post(new DialogHolder(this, 12));
    }

    @Override
    public void onEvent(CallStatusMessage message) {
        CallStatusMessage.EventType eventType = message.getEventType();
        // Call setup always posts code 13; the end of a call posts code 14 only when the in-view
        // header is used.
        if(eventType == CallStatusMessage.EventType.SETTING_UP_CALL) {
            post(new DialogHolder(this, 13));
        } else if(eventType == CallStatusMessage.EventType.CALL_ENDED && !activity.isContentShown()) {
            post(new DialogHolder(this, 14));
        }
    }

    public final void openChat(long chatId, long messageId, String searchString) {
        // Switches to a chat, or re-focuses the current one. Reopening the same chat restores its
        // draft and returns early unless the focused message or search string changed. Example:
        // focused id -1 and search null both before and after → nothing else happens.
        if(chatId == -1L) return;
        if(messagesAdapter == null) return;
        if(this.chatId == chatId) {
            restoreDraft();

            String currentSearch = messagesAdapter.searchString;
            // Search strings match when both are null or equal, so a null and a non-null string
            // count as a change.
            if(messagesAdapter.focusedMessageId == messageId &&
                ((currentSearch == null && searchString == null) ||
                    (currentSearch != null && currentSearch.equals(searchString)))) return;

            messagesAdapter.setSearchString(searchString);
            if(messagesAdapter.focusedMessageId != messageId) {
                messagesAdapter.focusedMessageId = messageId;
                messagesAdapter.notifyDataSetChanged();
            }
            // The mode follows only the focus: 1 with a focused message and 0 without, so opening
            // a chat this way always leaves search mode.
            if(messagesAdapter.focusedMessageId != -1L) {
                mode = 1;
            } else {
                mode = 0;
            }
            if(chat != null) {
                updateChatView();
            }
            return;
        }

        // A different chat drops the loaded messages before the title is blanked.
        messagesAdapter.clearItems();

        messagesAdapter.setSearchString(searchString);
        if(messagesAdapter.focusedMessageId != messageId) {
            messagesAdapter.focusedMessageId = messageId;
            messagesAdapter.notifyDataSetChanged();
        }
        if(messagesAdapter.focusedMessageId != -1L) {
            mode = 1;
        } else {
            mode = 0;
        }

        if (activity != null) {
            if (activity.isContentShown()) {
                if (actionBar != null) {
                    actionBar.setChatSubjectText("");
                }
            } else {
                if(titleText != null) {
                    titleText.setText("");
                }
            }
        }

        // saveDraft runs while chat still refers to the old chat and before clearAttachments. In
        // the other order, the old chips would be lost or written under the new chat's key.
        saveDraft();

        clearAttachments();

        this.chatId = chatId;

        if(client == null) return;

        // When leaving an active chat without a message to focus, a debounced update is scheduled.
        if(chat != null && active && messageId == -1L) {
            postDelayedUpdate();
        }

        // The new chat comes from the cache. If it is missing, updateChatView resets the view to
        // the no-chat state.
        chat = DatabaseCache.getInstance().getChat(chatId);
        updateChatView();
    }

    public final void updateComposingStatus(final UserInfo composingUser, final boolean isComposing) {
        // Adds or removes the user in the avatar list's typing set; the adapter is refreshed only
        // when that set changes. For one-to-one chats it also writes the header title with or
        // without the typing label.
        final UserAvatarAdapter adapter = participantsAdapter;
        if(adapter != null && adapter.users.contains(composingUser)) {
            ArrayList<UserInfo> composingUsers = adapter.composingUsers;
            if (isComposing && !composingUsers.contains(composingUser)) {
                composingUsers.add(composingUser);
                adapter.notifyDataSetChanged();
            } else if (!isComposing && composingUsers.contains(composingUser)) {
                composingUsers.remove(composingUser);
                adapter.notifyDataSetChanged();
            }
        }

        // Requires a non-null chat. Group chats stop here; their typing shows only on avatars.
        if(chat.isMultiUserChat()) return;

        Account account = null;
        try {
            account = chat.getAccount();
        } catch (MissingModelException e) {
            // Do nothing
        }
        if(account == null) return;
        // The user's own typing never changes the title.
        if(account.getJid().equals(composingUser.getJid())) return;

        String chatTitle;
        if(isComposing) {
            chatTitle = ChatHelper.getChatTitle(activity, chat);
            String separator = "  ";
            String composingText = activity.getResources().getString(R.string.hash_68be727b52413669536b2c4f02de0c4c);
            String completeText = StringUtils.concat(chatTitle, separator, composingText);

            Spannable spannable = Spannable.Factory.getInstance().newSpannable(completeText);
            // The label's style starts one past the title length and runs to the end. Example: a
            // 4-char title joined to two spaces and the label styles from index 5, the second
            // space, onward in italics at the smaller size.
            int from = chatTitle.length()+1;
            int to = completeText.length();
            StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
            ChatHelper.setSpanSafe(spannable, italicSpan, from, to);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(DimenIds.action_bar_composing_size), false);
            ChatHelper.setSpanSafe(spannable, sizeSpan, from, to);

            if(actionBar != null) {
                actionBar.setChatSubjectText(spannable);
            }
            if(titleText != null) {
                titleText.setText(spannable);
            }
        } else {
            if(actionBar != null) {
                actionBar.setChatSubjectText(ChatHelper.getChatTitle(activity, chat));
            }
            if(titleText != null) {
                titleText.setText(ChatHelper.getChatTitle(activity, chat));
            }
        }
    }

    public final void saveDraft() {
        // Stores the current text and chips under the chat's key, or deletes each key whose value
        // is empty. For a closed chat all five keys are deleted and nothing is written.
        if(chat == null || chatTextInput == null) return;
        if(preferences == null) {
            preferences = PreferenceStore.getInstance(activity);
        }
        String chatKey = preferences.getChatKey(chat);
        if(chatKey.isEmpty()) return;

        if(chat.isClosed()) {
            preferences.remove(".draft_message_for_chat_".concat(chatKey));
            preferences.remove(".draft_lifespan_for_chat_".concat(chatKey));
            preferences.remove(".draft_latitude_for_chat_".concat(chatKey));
            preferences.remove(".draft_longitude_for_chat_".concat(chatKey));
            preferences.remove(".draft_attachments_for_chat_".concat(chatKey));
            return;
        }

        // Apply a draft to the preferences
        String draft = chatTextInput.getStringText().trim();
        if(!draft.isEmpty()) {
            preferences.putString(".draft_message_for_chat_".concat(chatKey), ChatHelper.encryptGeneral(draft));
        } else {
            preferences.remove(".draft_message_for_chat_".concat(chatKey));
        }

        long lifespan = getPendingLifespan();
        if(lifespan > 0L) {
            preferences.putLong(lifespan, ".draft_lifespan_for_chat_".concat(chatKey));
        } else {
            preferences.remove(".draft_lifespan_for_chat_".concat(chatKey));
        }

        Location location = getPendingLocation();
        if(location != null) {
            float lat = (float) location.getLatitude();
            float lng = (float) location.getLongitude();
            preferences.putFloat(".draft_latitude_for_chat_".concat(chatKey), lat);
            preferences.putFloat(".draft_longitude_for_chat_".concat(chatKey), lng);
        } else {
            preferences.remove(".draft_latitude_for_chat_".concat(chatKey));
            preferences.remove(".draft_longitude_for_chat_".concat(chatKey));
        }

        // A new set holds the current attachments, so paths removed from the bar also disappear
        // from the stored draft. Empty paths are skipped.
        HashSet<String> pathSet = new HashSet<>();
        List<Attachment> attachments = getPendingAttachments();
        String filePath;
        if(attachments != null) {
            for(Attachment attachment : attachments) {
                filePath = attachment.getPath();
                if(filePath.isEmpty()) continue;
                pathSet.add(ChatHelper.encryptGeneral(filePath));
            }
        }
        if(!pathSet.isEmpty()) {
            preferences.putStringSet(".draft_attachments_for_chat_".concat(chatKey), pathSet);
        } else {
            preferences.remove(".draft_attachments_for_chat_".concat(chatKey));
        }
    }

    private CompressCallback getCompressCallback() {
        // Each call builds a new callback bound to this view.
        return new ChatViewHolder(this);
    }

    public final boolean handleBack() {
        // Back presses close layers in order: special panel, emoji panel, search mode. An open
        // progress panel also consumes the press, so it cannot be dismissed with back. Returns
        // true when the press was handled.
        if(getSpecialInputPanelOpen()) {
            toggleSpecialInputPanel();
            return true;
        }
        if(getEmojiPanelOpen()) {
            toggleEmojiPanel();
            return true;
        }
        if(mode == 2) {
            // Search mode
            setSearchMode(false);
            return true;
        }
        if(getProgressPanelOpen()) {
            // Progress panel stays open
            return true;
        }
        return false;
    }

    public int getMessagesSent() {
        return messagesCount;
    }

    public ArrayList<UserInfo> getParticipants() {
        return participants;
    }

    public final synchronized void sendMessage() {
        // Validates the text, location and attachments, works out the expiry, disables the send
        // button and starts the send task on a new thread. Being synchronized, two calls on the
        // same view never run it at the same time. An empty message with no chips does nothing.
        Chat currentChat = chat;
        CustomMultiAutoCompleteTextView input = chatTextInput;
        if(input == null || currentChat == null) return;

        String text = input.getStringText().trim();

        Location location = getPendingLocation();
        List<Attachment> attachments = getPendingAttachments();

        if(text.isEmpty() && location == null &&
                (attachments == null || attachments.isEmpty())) return;

        Date expirationDate = null;
        if (attachments != null) {
            Account account = accountManager.account;
            long fileSizeLimit;
            if(account == null) {
                fileSizeLimit = 104857600L;
            } else {
                fileSizeLimit = account.getFileSizeLimit();
            }
            Attachment missingAttachment = null;
            Attachment tooBig = null;
            // The first attachment with an empty path, a missing file or a size over the limit
            // stops the loop, and a toast names it.
            for (Attachment attachment : attachments) {
                String path = attachment.getPath();
                if(path != null && !path.isEmpty()) {
                    File file = new File(path);
                    if (file.exists()) {
                        if(file.length() > fileSizeLimit) {
                            tooBig = attachment;
                            break;
                        }
                        continue;
                    }
                }
                missingAttachment = attachment;
                break;
            }
            if (missingAttachment != null) {
                String error = activity.getResources().getString(R.string.hash_6eb0f82f0e5276e18059949ccfa6bb92);
                error += ":\n" + missingAttachment.getName();
                ChatHelper.showCustomToast(activity, error, true, true);
                return;
            }
            if (tooBig != null) {
                String error = activity.getResources().getString(R.string.hash_7a1f44701f87d9f3c352b24eddea0a41);
                error += "(" + AppEnvironment.formatFileSize(fileSizeLimit) + ")";
                error += ":\n" + tooBig.getName();
                ChatHelper.showCustomToast(activity, error, true, true);
                return;
            }
        }

        long lifespan;
        // A chat with auto expiry overrides any pending lifespan; its value is in seconds.
        // Example: 3600 becomes 3,600,000 ms, so the message expires one hour after sending. With
        // neither set, the expiration date is null.
        if (currentChat.isAutoExpire() && currentChat.getExpireAfter() > 0L) {
            lifespan = currentChat.getExpireAfter() * 1000L;
        } else {
            lifespan = getPendingLifespan();
        }
        final Date futureExpirationDate = lifespan > 0L ? new Date(System.currentTimeMillis() + lifespan) : expirationDate;

        // The button is disabled before the thread starts, so a second tap cannot start another
        // send; it is not enabled again here.
        sendButton.setEnabled(false);

        Thread thread = new Thread(new LocationMessageTask(this, text, currentChat, futureExpirationDate, location, attachments));
        thread.start();
    }

    /**
     * Tells the server that the chat's messages were seen, and drops the chat's notifications.
     */
    public final void markAsRead() {
        if(chat == null || client == null) return;
        client.scheduleChatRefresh(chat);
        databaseHelper.cancelChatNotifications(chat.getId());
    }

    public final void refresh() {
        updateChatView();
    }

    public final void updateChatView() {
        // Refreshes the header and participants for the current chat, clears the input, then loads
        // messages: restored ids first, or else the loader that fits the mode. It ends by
        // rebuilding mentions and restoring the draft. A null chat resets the view instead.
        if(this.chat == null) {
            resetChatLocal();
            return;
        }
        updateChatViews();
        updateParticipants();
        TextView input = chatTextInput;
        if(input != null) {
            // The input is cleared here and the draft is put back by restoreDraft at the end, so
            // text from the previous chat does not remain.
            input.setText("");
        }
        if(this.messagesAdapter == null) return;
        if(messagesListView == null) return;
        AccountManager chatClient = client;
        if(chatClient == null) return;
        chatClient.scheduleChatUpdate(this.chat);
        // Notifications are cancelled using the chatId field, not the chat's own id.
        databaseHelper.cancelChatNotifications(chatId);
        this.messagesAdapter.setPlaceholderVisible(false);
        MessageListAdapter adapter = this.messagesAdapter;
        adapter.chatId = chatId;
        loadFromCache = true;
        // Saved ids are used once: the messages are read from the database in saved order, then
        // the ids and scroll position are cleared so later refreshes load normally. A DbException
        // gives the list from StringUtils.emptyOnError.
        if(messageIds != null) {
            DatabaseCache cache = DatabaseCache.getInstance();
            long[] ids = messageIds;
            ArrayList<MessageData> list;
            try {
                list = cache.getMessageBox().get(ids);
            } catch (DbException e) {
                list = StringUtils.emptyOnError(cache, e);
            }
            this.messagesAdapter.addMessages(list);
            messageIds = null;
            if(listPosition != -1) {
                messagesListView.scrollToPositionWithOffset(listPosition, listOffset);
                listPosition = -1;
                listOffset = 0;
            }
        } else {
            // Mode 1 loads the context of the focused message on a tracked thread, mode 2 forces a
            // search reload, and mode 0 starts a background runnable (code 2) and forces a history
            // load.
            if(mode == 1) {
                Chat currentChat = this.chat;
                if(currentChat != null && client != null) {
                    long messageId = adapter.focusedMessageId;
                    if(messageId != -1L) {
                        long id = currentChat.getId();
                        this.messagesAdapter.setProgressVisible(true);
                        (loadThread = new Thread(new ChatHolder(this, messageId, id))).start();
                    }
                }
            } else if(mode == 2) {
                loadSearchResults(true);
            } else {
                new Thread(new DialogHolder(this, 2)).start();
                loadMessages(true);
            }
        }
        refreshMentionList();
        restoreDraft();
    }

    public void setSearchMode(boolean searchModeEnabled) {
        // Switches search mode on or off; asking for the current state does nothing. Turning it
        // off from mode 1 still runs, because only mode 0 counts as off.
        if((searchModeEnabled && mode == 2)
                || (!searchModeEnabled && mode == 0)) return;
        // Messages are cleared in both directions. Turning on starts no search here, and
        // loadSearchResults returns early while the search string is empty.
        messagesAdapter.clearItems();

        boolean tabletMode = activity.isContentShown();

        if (searchModeEnabled) {
            mode = 2;
        } else {
            // Leaving search clears the search text and reloads normal history through
            // updateChatView, which calls updateChatViews as well.
            mode = 0;
            if (tabletMode) {
                actionBar.setSearchText("");
            } else {
                searchText.setText("");
            }
            updateChatView();
        }
        updateChatViews();
        if (tabletMode) {
            CustomActionBar bar = actionBar;
            View editText = bar.searchEdit;
            if (editText != null) {
                if (searchModeEnabled) {
                    // The action bar's search field is used when it is the header. Turning on
                    // opens the keyboard and focuses the field with the cursor at the end; turning
                    // off clears focus and hides the keyboard.
                    InputMethodManager inputMethodManager = (InputMethodManager) bar.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                    if(!bar.searchEdit.isFocused() && bar.searchEdit.requestFocus()) {
                        CustomEditText searchEdit = bar.searchEdit;
                        searchEdit.setSelection(searchEdit.getStringText().length());
                    }
                } else {
                    if(editText.isFocused()) {
                        bar.searchEdit.clearFocus();
                    }
                    // hideSoftInputFromWindow needs an attached window token, so hiding is skipped
                    // while the field is detached.
                    if (bar.searchEdit.getWindowToken() != null) {
                        InputMethodManager inputManager = (InputMethodManager) bar.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.hideSoftInputFromWindow(bar.searchEdit.getWindowToken(), 0);
                        }
                    }
                }
            }
        } else {
            // Without the action bar header, the same focus and keyboard steps act on the in-view
            // search field.
            if (searchModeEnabled) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                if(!searchText.isFocused() && searchText.requestFocus()) {
                    searchText.setSelection(searchText.getStringText().length());
                }
            } else {
                if(searchText.isFocused()) {
                    searchText.clearFocus();
                }
                if(searchText.getWindowToken() != null) {
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputManager != null) {
                        inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                    }
                }
            }
        }
    }

}
