/*
 * Builds the main chat screen: a left pane of category buttons, a list of chats or a grid/list of
 * attachments, a search mode and spinners for filtering and sorting. The constructor inflates the
 * layout, wires listeners to helper classes by numeric index, fills defaults, registers for five
 * event types and applies the last used account. selectLeftPane switches category and calls
 * showChatList or showAttachments, which set contentMode; updateListVisibility then chooses
 * between content, placeholder and alphabet chooser. Chat loading, searching and account switching
 * run on threads kept in fields, and a non-null field blocks a second start. Event handlers drop
 * events for other accounts and post their work to the UI thread.
 */
package com.rensator.messenger.components;

import app.pager.PageTypes;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.rensator.android.library.components.ProgressCircle;
import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.R;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;

import io.objectbox.exception.DbException;

import app.picker.ItemClickListener;
import app.picker.PickerPopup;
import app.picker.ScrollListener;
import app.picker.SubjectTextWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.conference.KeyDispatchListener;
import app.conference.LayoutRunnable;

import app.config.AppConfig2;
import config.ThemeColor;

import app.emoji.ChatCallState;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;

import types.AccessType;
import types.ChatType;
import types.SortOrder;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

import app.ui.ArrayRes;
import app.ui.ChatHostActivity;
import app.ui.ColorIds;
import app.ui.DelayedActionTask;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.FilterType;
import app.ui.GroupType;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;
import app.ui.ViewType;

import app.store.DatabaseCache;
import helpers.MapUtil;
import app.error.MissingModelException;

import app.chat.settings.AttachmentAdapter;
import app.chat.settings.ChatListAdapter;
import app.chat.settings.SearchResultAdapter;
import app.chat.settings.TaskRunnable;
import app.chat.settings.TypefaceArrayAdapter;

import app.ui2.MainViewAdapter;
import app.ui2.MainViewChatUpdate;
import app.ui2.MainViewClickListener;
import app.ui2.MainViewLongClickListener;
import app.ui2.MainViewMessageUpdate;
import app.ui2.MainViewRefresh;
import app.ui2.MainViewSpinnerListener;

import codec.ListScrollCallback;

import callbacks.LetterCallback;

/**
 * The view is the alphabet chooser's callback (scrollToLetter) and a listener for five dispatcher
 * message types. It must be created with a ChatHostActivity as its context. Its fields are public
 * and are handed, together with this view, to helper listeners and runnables such as
 * MainViewAdapter, MainViewClickListener and MainViewRefresh.
 */
public class MainView extends RelativeLayout implements LetterCallback, MessageStatusMessage.MessageStatusListener, ChatStatusMessage.ChatStatusListener, ConnectionMessage.ConnectionListener, ThemeUpdateMessage.ThemeUpdateListener, AccountStatusMessage.AccountListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * The context from the constructor, cast once. It supplies resources, system services and the
     * openChat and refreshChat calls.
     */
    public final ChatHostActivity parentActivity;

    /**
     * ChatManager2 instance for the context. It supplies the last used account and the isReady
     * state checked in updateListVisibility.
     */
    public final ChatManager2 session;
    /**
     * Preference store read for the saved chat filter index, the last used account id and the
     * ".disable_new_menu" and ".show_add_button_indicator" flags.
     */
    public final PreferenceStore cacheSettings;
    /**
     * Queried for hasCompanyAccess, canCreateChats and canCreateGroups, and for currentAccount
     * when showPlaceholder decides whether the company is active.
     */
    public final ChatCallState sortHelper;

    public RelativeLayout mainLayout;

    public RelativeLayout searchLayout;

    public AlphabetChooser alphabetChooser;

    public ProgressCircle progressCircle;
    /**
     * Pixel size of the over-scroll area. The header progress circle is sized to a quarter of it.
     */
    public int refreshOverScrollSize;

    public CustomListView listView;
    public ChatListAdapter chatListAdapter;

    public AttachmentList attachmentList;

    public ListPlaceholder placeholder;

    /**
     * Pane values stored in leftPaneType and given to each LeftPaneButton. -1 means no pane is
     * selected, for example while the search field is open.
     */
    private static final int LEFT_PANE_NONE = -1;
    private static final int LEFT_PANE_ALL = 0;
    private static final int LEFT_PANE_COWORKERS = 1;
    private static final int LEFT_PANE_CONTACTS = 2;
    private static final int LEFT_PANE_PRIVATES = 3;
    private static final int LEFT_PANE_GROUPS = 4;
    private static final int LEFT_PANE_ATTACHMENTS = 5;

    /**
     * Values stored in sortIndex and copied into chatListAdapter.typeFilter. The attachments pane
     * has none, and showChatList treats 0 as "not set".
     */
    private static final int SORT_ALL = 1;
    private static final int SORT_COWORKER = 2;
    private static final int SORT_CONTACT = 3;
    private static final int SORT_PRIVATE = 4;
    private static final int SORT_GROUP = 5;

    public LeftPaneButton allChatsButton;
    public LeftPaneButton coworkersButton;
    public LeftPaneButton contactsButton;
    public LeftPaneButton privatesButton;
    public LeftPaneButton groupsButton;
    public LeftPaneButton attachmentsButton;

    public CustomEditText searchField;
    public ImageView zoomImage;
    public CustomTextView searchFilterText;
    public CustomTextView currentViewText;

    public Spinner groupSpinner;
    public Spinner chatFilterSpinner;
    public Spinner attachmentFilterSpinner;
    public Spinner chatSortSpinner;
    public TypefaceArrayAdapter chatSortAdapter;
    public Spinner conversationSortSpinner;
    public TypefaceArrayAdapter conversationSortAdapter;
    public Spinner attachmentSortSpinner;
    public TypefaceArrayAdapter attachmentSortAdapter;
    public ImageView viewToggleImage;

    public RelativeLayout newButton;
    public CustomIndicator newButtonIndicator;

    public LockableScrollView addButtonsScroll;

    /**
     * Values of contentMode. CONTENT_CHAT and CONTENT_SEARCH both use listView, and search mode
     * swaps listView's adapter to searchHelper. CONTENT_ATTACHMENT uses attachmentList.
     */
    private static final int CONTENT_NONE = 0;
    private static final int CONTENT_CHAT = 1;
    private static final int CONTENT_ATTACHMENT = 2;
    private static final int CONTENT_SEARCH = 3;

    /**
     * Raw list filled on the first search with every AccessType except CHANNEL and NOTIFICATION.
     * It is cleared when the search field loses focus, so the next search fills it again.
     */
    public List chatTypes;

    public RelativeLayout rightPaneLayout;

    public boolean loaded;

    public Account account;
    /**
     * Id of the current account, or -1 when none is known (see restoreState). It is copied into
     * chatListAdapter.accountId.
     */
    public long accountId;
    /**
     * One of the LEFT_PANE_* values. selectLeftPane ignores a request for the pane already stored
     * here.
     */
    public int leftPaneType;
    public int contentMode;

    /**
     * While this is non-null, switchAccount returns without starting another switch.
     */
    public Thread accountSwitchThread;

    /**
     * The newsletter popup is offered at most once per view.
     */
    public boolean newsletterShown;

    /**
     * While non-null, loadChats only starts a new load when called with addReset true.
     * updateListVisibility also reads it to decide whether an empty list shows the placeholder.
     */
    public Thread listLoadThread;
    /**
     * Page counter for chat loading. Page 0 makes loadChats show the adapter's progress bar, and
     * showChatList resets it to 0.
     */
    public int listPage;
    /**
     * Once true, loadChats returns at once. showChatList resets it.
     */
    public boolean listLoadedAll;
    /**
     * Scroll position to restore once, paired with listOffset. After it is used, both are reset to
     * ListView.INVALID_POSITION and 0.
     */
    public int listPosition;
    public int listOffset;
    public SortOrder sortOrder;
    public GroupType groupType;
    /**
     * Chat filter value. 0 means unset, so the constructor loads it from preferences; showChatList
     * only applies non-zero values.
     */
    public int chatListFilter;
    public String searchText;
    public int sortIndex;
    /**
     * While non-null, startChatSearch only starts a new search when called with addReset true.
     */
    public Thread searchThread;
    /**
     * 0 makes startChatSearch ask searchHelper to show progress.
     */
    public int searchFilterMode;
    public boolean searchInProgress;
    public ViewType viewType;

    public SearchResultAdapter searchHelper;

    public long chatId;
    /**
     * Chat and attachment ids restored from a saved Bundle. showChatList and showAttachments each
     * load them from the DatabaseCache once and then set them to null.
     */
    public long[] chatIds;
    public long[] attachmentIds;
    public FilterType filterType;

    /**
     * Pixel heights read from dimension resources in the constructor. expandedHeight starts at 0
     * and collapsedHeight starts equal to addButtonHeight.
     */
    public int addButtonHeight;
    public int itemHeight;
    public int expandedHeight;
    public int collapsedHeight;

    public CustomActionBar actionBar;

    public Runnable pendingRunnable;

    public PickerPopup loaderA;
    public PickerPopup loaderB;

    /**
     * Construction order matters: views are looked up before listeners that reference them are
     * attached. updateAddButtons needs placeholder, searchField and addButtonsScroll. setAccount
     * at the end needs chatListAdapter and searchHelper.
     */
    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cast fails for any context that is not a ChatHostActivity. It is rethrown with the
        // context's text in the message.
        try {
            this.parentActivity = (ChatHostActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement instance of ChatBaseActivity");
        }

        this.session = ChatManager2.getInstance(context);

        this.cacheSettings = PreferenceStore.getInstance(this.parentActivity);
        this.sortHelper = ChatCallState.getInstance(this.parentActivity);

        // Starting state: no content and no pane. The pane is adjusted below, and restoreState
        // overwrites it later.
        this.contentMode = CONTENT_NONE;
        this.leftPaneType = LEFT_PANE_NONE;

        this.loaded = false;

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater construction stops here. The four final fields are already assigned,
        // but every view field stays null and no event listener is registered.
        if (inflater == null) return;
        final View view = inflater.inflate(LayoutResources.main_view, this);

        final ColorTransitionView leftPaneColorTransitionView = view.findViewById(ResourceIds.left_pane_color_transition_view);
        leftPaneColorTransitionView.setThemeColorKey(ThemeColor.MAIN);

        // Main
        this.mainLayout = view.findViewById(ResourceIds.main_view_layout);

        // Right pane
        this.rightPaneLayout = view.findViewById(ResourceIds.right_pane_layout);

        // Search layout
        this.searchLayout = view.findViewById(ResourceIds.search_layout);

        // Alphabet chooser
        this.alphabetChooser = view.findViewById(ResourceIds.main_alphabet_chooser);
        // Letter taps on the chooser come back to scrollToLetter.
        this.alphabetChooser.setCallback(this);

        // Refresh view
        this.refreshOverScrollSize = this.parentActivity.getResources().getDimensionPixelSize(DimenIds.main_view_refresh_over_scroll);
        // For example, an over-scroll size of 80 px gives a 20 px circle. Minimum and maximum are
        // set equal, so the size is fixed.
        int circleSize = this.refreshOverScrollSize / 4;

        // The circle becomes the list's header view. It starts determinate at progress 0 and does
        // not draw its off color.
        this.progressCircle = new ProgressCircle(context);
        this.progressCircle.setDrawOffColor(false);
        this.progressCircle.setIndeterminate(false);
        this.progressCircle.setProgress(0);
        this.progressCircle.setMinimumSize(circleSize);
        this.progressCircle.setMaximumSize(circleSize);

        this.listView = view.findViewById(ResourceIds.main_list_view);
        this.listView.setHorizontalFadingEdgeEnabled(false);
        this.listView.setVerticalFadingEdgeEnabled(false);
        this.listView.setHeaderView(this.progressCircle);
        this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        final Resources res = this.parentActivity.getResources();
        final int listCacheColor = ChatHelper.getColorCompat(res, ColorIds.list_background);
        // The cache color hint uses the list background color read through
        // ChatHelper.getColorCompat.
        this.listView.setCacheColorHint(listCacheColor);

        this.listView.setScrollCallback(new ListScrollCallback(this));
        this.listView.setOnScrollListener(new ScrollListener(2, this));

        // True only on a tablet in multi-window mode. It is passed to both list adapters; the same
        // two checks gate setViewExpanded and the auto-opening of the first chat in
        // selectLeftPane.
        final boolean partialView = AppEnvironment.isMultiWindow(this.parentActivity) && AppEnvironment.isTablet(this.parentActivity);

        this.chatListAdapter = new ChatListAdapter(this.parentActivity, partialView);
        this.listView.setAdapter(this.chatListAdapter);
        // The search adapter is only created here. setSearchFieldFocused puts it into listView
        // while searching and restores chatListAdapter afterwards.
        this.searchHelper = new SearchResultAdapter(this.parentActivity, null, partialView);
        this.listView.setOnItemClickListener(new ItemClickListener(this, 5));
        this.listView.setOnItemLongClickListener(new MainViewLongClickListener(this));

        this.attachmentList = view.findViewById(ResourceIds.main_attachments_list);

        this.placeholder = view.findViewById(ResourceIds.main_list_placeholder);
        this.placeholder.setButtonClickListener(new MainViewClickListener(this, 7));

        // Always true during construction, because the int field starts at 0. The saved preference
        // index selects an entry from the array returned by PageTypes.values(8). An index outside
        // that array, for example 20 when the array is shorter, falls back to 1.
        if (this.chatListFilter == 0) {
            final int savedFilter = this.cacheSettings.getInt(0, ".chat_list_filter");
            try {
                this.chatListFilter = PageTypes.values(8)[savedFilter];
            } catch (IndexOutOfBoundsException e) {
                this.chatListFilter = 1;
            }
        }
        // Defaults let later code call searchText.length() and setGroupType without null checks on
        // a fresh view.
        if (this.groupType == null) this.groupType = GroupType.NONE;
        if (this.searchText == null) this.searchText = "";

        // leftPaneType was set to LEFT_PANE_NONE above, so here it becomes LEFT_PANE_ALL and the
        // chain below yields SORT_ALL. The other branches map each chat pane to its SORT_* value.
        if (this.leftPaneType == LEFT_PANE_NONE) this.leftPaneType = LEFT_PANE_ALL;

        if (this.leftPaneType == LEFT_PANE_PRIVATES) {
            this.sortIndex = SORT_PRIVATE;
        } else if (this.leftPaneType == LEFT_PANE_CONTACTS) {
            this.sortIndex = SORT_CONTACT;
        } else if (this.leftPaneType == LEFT_PANE_COWORKERS) {
            this.sortIndex = SORT_COWORKER;
        } else if (this.leftPaneType == LEFT_PANE_GROUPS) {
            this.sortIndex = SORT_GROUP;
        } else {
            this.sortIndex = SORT_ALL;
        }

        // Left pane buttons
        this.allChatsButton = findViewById(ResourceIds.main_all_chats_button);
        this.allChatsButton.setLeftPaneType(LEFT_PANE_ALL);
        this.allChatsButton.setOnClickListener(new MainViewClickListener(this, 8));

        this.coworkersButton = findViewById(ResourceIds.main_coworkers_button);
        this.coworkersButton.setLeftPaneType(LEFT_PANE_COWORKERS);
        this.coworkersButton.setOnClickListener(new MainViewClickListener(this, 9));

        this.contactsButton = findViewById(ResourceIds.main_contacts_button);
        this.contactsButton.setLeftPaneType(LEFT_PANE_CONTACTS);
        this.contactsButton.setOnClickListener(new MainViewClickListener(this, 10));

        this.privatesButton = findViewById(ResourceIds.main_privates_button);
        this.privatesButton.setLeftPaneType(LEFT_PANE_PRIVATES);
        this.privatesButton.setOnClickListener(new MainViewClickListener(this, 11));

        this.groupsButton = findViewById(ResourceIds.main_groups_button);
        this.groupsButton.setLeftPaneType(LEFT_PANE_GROUPS);
        this.groupsButton.setOnClickListener(new MainViewClickListener(this, 0));

        this.attachmentsButton = findViewById(ResourceIds.main_attachments_button);
        this.attachmentsButton.setLeftPaneType(LEFT_PANE_ATTACHMENTS);
        this.attachmentsButton.setOnClickListener(new MainViewClickListener(this, 1));

        // Search field
        this.searchField = view.findViewById(ResourceIds.chat_search_field);
        // Typing in the field is observed by a SubjectTextWatcher, and key presses go to a
        // KeyDispatchListener, both holding this view.
        this.searchField.addTextChangedListener(new SubjectTextWatcher(4, this));
        this.searchField.setOnKeyListener(new KeyDispatchListener(this, 1));

        this.zoomImage = view.findViewById(ResourceIds.zoom_image);
        // zoomImage and currentViewText share click listener index 6.
        this.zoomImage.setOnClickListener(new MainViewClickListener(this, 6));

        this.searchFilterText = view.findViewById(ResourceIds.search_filter_text);
        this.searchFilterText.setOnClickListener(new MainViewClickListener(this, 5));

        this.currentViewText = view.findViewById(ResourceIds.current_view_text);
        this.currentViewText.setOnClickListener(new MainViewClickListener(this, 6));

        // Group spinner
        this.groupSpinner = view.findViewById(ResourceIds.group_spinner);
        // Spinner items come from string array resources in array order. Positions therefore match
        // those arrays; chatFilterSpinner positions are compared with the saved
        // ".chat_list_filter" index.
        final TypefaceArrayAdapter groupSpinnerAdapter = new TypefaceArrayAdapter(this.parentActivity, LayoutResources.search_spinner_style);
        groupSpinnerAdapter.setDropDownViewResource(LayoutResources.search_drop_down_style);
        final String[] groupValues = this.parentActivity.getResources().getStringArray(ArrayRes.attachment_group_spinner_items);
        for(String item : groupValues) {
            groupSpinnerAdapter.add(item);
        }
        this.groupSpinner.setAdapter(groupSpinnerAdapter);

        // Chat Filter spinner
        this.chatFilterSpinner = view.findViewById(ResourceIds.chat_filter_spinner);
        final TypefaceArrayAdapter chatFilterSpinnerAdapter = new TypefaceArrayAdapter(this.parentActivity, LayoutResources.search_spinner_style);
        chatFilterSpinnerAdapter.setDropDownViewResource(LayoutResources.search_drop_down_style);
        final String[] chatFilterValues = this.parentActivity.getResources().getStringArray(ArrayRes.chat_filter_spinner_items);
        for(String item : chatFilterValues) {
            chatFilterSpinnerAdapter.add(item);
        }
        this.chatFilterSpinner.setAdapter(chatFilterSpinnerAdapter);
        // The spinners use MainViewSpinnerListener indexes 0 to 4 in the order they are set up
        // here; groupSpinner gets 5 below.
        this.chatFilterSpinner.setOnItemSelectedListener(new MainViewSpinnerListener(this, 0));

        // File Filter spinner
        this.attachmentFilterSpinner = view.findViewById(ResourceIds.attachment_filter_spinner);
        final TypefaceArrayAdapter attachmentFilterSpinnerAdapter = new TypefaceArrayAdapter(this.parentActivity, LayoutResources.search_spinner_style);
        attachmentFilterSpinnerAdapter.setDropDownViewResource(LayoutResources.search_drop_down_style);
        final String[] attachmentFilterValues = this.parentActivity.getResources().getStringArray(ArrayRes.attachment_filter_spinner_items);
        for(String item : attachmentFilterValues) {
            attachmentFilterSpinnerAdapter.add(item);
        }
        this.attachmentFilterSpinner.setAdapter(attachmentFilterSpinnerAdapter);
        this.attachmentFilterSpinner.setOnItemSelectedListener(new MainViewSpinnerListener(this, 1));

        // Chat Sort spinner
        this.chatSortSpinner = view.findViewById(ResourceIds.chat_sort_spinner);
        // The sort adapters are kept in fields so selectLeftPane can find a sort entry's position
        // by its label text.
        this.chatSortAdapter = new TypefaceArrayAdapter(this.parentActivity, LayoutResources.search_spinner_style);
        this.chatSortAdapter.setDropDownViewResource(LayoutResources.search_drop_down_style);
        final String[] chatSortValues = this.parentActivity.getResources().getStringArray(ArrayRes.chat_cached_sort_spinner_items);
        for(String item : chatSortValues) {
            this.chatSortAdapter.add(item);
        }
        this.chatSortSpinner.setAdapter(this.chatSortAdapter);
        this.chatSortSpinner.setOnItemSelectedListener(new MainViewSpinnerListener(this, 2));

        // Contact Sort spinner
        this.conversationSortSpinner = view.findViewById(ResourceIds.conversation_sort_spinner);
        this.conversationSortAdapter = new TypefaceArrayAdapter(this.parentActivity, LayoutResources.search_spinner_style);
        this.conversationSortAdapter.setDropDownViewResource(LayoutResources.search_drop_down_style);
        final String[] sortValues = this.parentActivity.getResources().getStringArray(ArrayRes.chat_sort_spinner_items);
        for(String item : sortValues) {
            this.conversationSortAdapter.add(item);
        }
        this.conversationSortSpinner.setAdapter(this.conversationSortAdapter);
        this.conversationSortSpinner.setOnItemSelectedListener(new MainViewSpinnerListener(this, 3));

        // Attachment Sort spinner
        this.attachmentSortSpinner = view.findViewById(ResourceIds.attachment_sort_spinner);
        this.attachmentSortAdapter = new TypefaceArrayAdapter(this.parentActivity, LayoutResources.search_spinner_style);
        this.attachmentSortAdapter.setDropDownViewResource(LayoutResources.search_drop_down_style);
        final String[] attachmentSortValues = this.parentActivity.getResources().getStringArray(ArrayRes.attachment_sort_spinner_items);
        for(String item : attachmentSortValues) {
            this.attachmentSortAdapter.add(item);
        }
        this.attachmentSortSpinner.setAdapter(this.attachmentSortAdapter);
        this.attachmentSortSpinner.setOnItemSelectedListener(new MainViewSpinnerListener(this, 4));

        // Group spinner listener
        this.groupSpinner.setOnItemSelectedListener(new MainViewSpinnerListener(this, 5));

        // View toggle
        this.viewToggleImage = view.findViewById(ResourceIds.view_toggle_image);
        this.viewToggleImage.setOnClickListener(new MainViewClickListener(this, 2));
        // Grid is the default view type for attachments unless restoreState supplies one.
        if (this.viewType == null) this.viewType = ViewType.GRID;

        final ColorTransitionView addButtonsTransitionView = view.findViewById(ResourceIds.add_buttons_color_transition_view);
        addButtonsTransitionView.setThemeColorKey(ThemeColor.TOP);

        // New button
        this.newButton = view.findViewById(ResourceIds.new_button);
        // The new button gets a clear background themed with ThemeColor.TOP_ACTIVE.
        android.support.v4.media.session.ThemeColors.setClearBackground(this.newButton, ThemeColor.TOP_ACTIVE, true);
        this.newButton.setOnClickListener(new MainViewClickListener(this, 3));

        // The indicator is looked up and shown only when the preference is true (default true).
        // Otherwise newButtonIndicator stays null.
        if (this.cacheSettings.getBoolean(".show_add_button_indicator", true)) {
            this.newButtonIndicator = view.findViewById(ResourceIds.new_button_indicator);

            this.newButtonIndicator.setVisibility(VISIBLE);
            this.newButtonIndicator.setImageResource(DrawableIds.icon_plus_white);
            this.newButtonIndicator.setActive(true);
        }

        // The add-button scroll is locked but still lets touches through. updateAddButtons sets
        // its first visibility.
        this.addButtonsScroll = view.findViewById(ResourceIds.add_buttons_scroll);
        this.addButtonsScroll.setLocked(true);
        this.addButtonsScroll.setBlockTouchOnLock(false);
        updateAddButtons();

        this.addButtonHeight = this.parentActivity.getResources().getDimensionPixelSize(DimenIds.main_view_add_button_height);
        this.itemHeight = this.parentActivity.getResources().getDimensionPixelSize(DimenIds.main_view_item_height);
        this.expandedHeight = 0;
        this.collapsedHeight = this.addButtonHeight;

        // The same five types are removed in onDetachedFromWindow.
        EventDispatcher.getInstance().addListener(this, MessageStatusMessage.getType());
        EventDispatcher.getInstance().addListener(this, ChatStatusMessage.getType());
        EventDispatcher.getInstance().addListener(this, ConnectionMessage.getType());
        EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());

        // If a last used account exists, it is applied straight away through setAccount.
        final Account lastUsedAccount = this.session.getLastUsedAccount();
        if(lastUsedAccount != null) setAccount(lastUsedAccount);
    }

    /**
     * Static entry point to the private setViewExpanded.
     */
    public static void expandViewOf(MainView mainView, boolean expanded) {
        mainView.setViewExpanded(expanded);
    }

    /**
     * The search needs at least three characters. For "ab" it only posts MainViewAdapter index 2
     * and returns; for "abc" it goes on to the guards below. addReset lets a new search start
     * while an older searchThread is still referenced.
     */
    public static void startChatSearch(MainView mainView, boolean addReset) {
        if (mainView.searchText.length() < 3) {
            mainView.post(new MainViewAdapter(mainView, 2));
            return;
        }

        // No search starts while one is flagged in progress, without a session, or without a
        // current account.
        if (mainView.searchInProgress) return;
        if (mainView.searchThread != null && !addReset) return;
        if (mainView.session == null) return;

        final Account curAccount = mainView.account;
        if (curAccount == null) return;

        // The type list is built lazily and only when empty. That happens on the first search and
        // after setSearchFieldFocused(false) clears it.
        if (mainView.chatTypes == null) mainView.chatTypes = new ArrayList();
        if (mainView.chatTypes.isEmpty()) {
            Collections.addAll(mainView.chatTypes, AccessType.values());
            mainView.chatTypes.remove(AccessType.CHANNEL);
            mainView.chatTypes.remove(AccessType.NOTIFICATION);
        }

        if (mainView.searchHelper != null) {
            mainView.searchHelper.showProgress(mainView.searchFilterMode == 0);
        }

        // The search runs on a new thread through MainViewAdapter index 3. The thread reference
        // stays in searchThread and blocks later non-reset calls.
        mainView.searchThread = new Thread(new MainViewAdapter(mainView, 3));
        mainView.searchThread.start();
    }

    /**
     * Shows or hides the letter index. For NAME_DESCENDING the chooser is told to run in reverse
     * order so letters match the list.
     */
    private void setShowAlphabetChooser(boolean showAlphabetChooser) {
        if (this.alphabetChooser == null) return;

        if (showAlphabetChooser) {
            final boolean reversed = this.sortOrder == SortOrder.NAME_DESCENDING;
            this.alphabetChooser.setReversed(reversed);
            this.alphabetChooser.setVisibility(VISIBLE);
        } else {
            this.alphabetChooser.setVisibility(GONE);
        }
    }

    /**
     * Only acts on a tablet in multi-window mode. It switches the right pane's width between
     * MATCH_PARENT (expanded) and the tablet width dimension, and returns when the width is
     * already in the requested state.
     */
    private void setViewExpanded(boolean expanded) {
        if (this.parentActivity == null) return;

        if (!AppEnvironment.isTablet(this.parentActivity) || !AppEnvironment.isMultiWindow(this.parentActivity)) return;

        if (this.rightPaneLayout == null) return;

        final ViewGroup.LayoutParams layoutParams = this.rightPaneLayout.getLayoutParams();
        if(layoutParams == null) return;

        if (expanded) {
            if(layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) return;

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // When expanding, the soft keyboard of the chat input field is hidden. If that field
            // has focus, focus moves to mainLayout so the input no longer holds it.
            final CustomMultiAutoCompleteTextView inputField = this.parentActivity.findViewById(ResourceIds.chat_text_input);
            if (inputField != null) {
                final InputMethodManager imm = (InputMethodManager) this.parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                if (inputField.isFocused()) {
                    this.mainLayout.requestFocus();
                }
            }

        } else {
            if(layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) return;

            layoutParams.width = this.parentActivity.getResources().getDimensionPixelSize(DimenIds.main_view_tablet_width);
        }
    }

    /**
     * Synchronized, so two callers cannot both pass the accountSwitchThread check. It returns
     * while a switch is running or when the target has the current account's id.
     */
    public final synchronized void switchAccount(final Account account, final long targetChatId) {
        if (this.session == null) return;
        if (this.accountSwitchThread != null) return;

        if (this.account != null && this.account.getId() == account.getId()) return;

        // A DelayedActionTask carrying the target chat id is posted to the UI thread before the
        // switch thread starts.
        post(new DelayedActionTask(this, targetChatId, 3));

        // The switch itself runs on a new thread through MainViewRefresh index 0.
        accountSwitchThread = new Thread(new MainViewRefresh(this, account, 0));
        accountSwitchThread.start();
    }

    /**
     * Letters only scroll the chat list. In attachment or search mode, or when the adapter has no
     * section for the letter (INVALID_POSITION), nothing happens.
     */
    @Override
    public final void scrollToLetter(char letter) {
        if (this.contentMode != CONTENT_CHAT) return;

        final int pos = this.chatListAdapter.getSectionPosition(letter);
        if (pos == ListView.INVALID_POSITION) return;

        this.listView.scrollToPositionWithOffset(pos, 0);
    }

    /**
     * Switches the left pane. isDefaultClick also resets filter, sort and search text to the
     * pane's defaults and, on a multi-window tablet, opens the first visible chat.
     */
    public final void selectLeftPane(int paneType, boolean isDefaultClick) {
        // Requesting the current pane does nothing. Callers that want a refresh set leftPaneType
        // to LEFT_PANE_NONE first, as setSearchFieldFocused does.
        if(this.leftPaneType == paneType) return;

        // A non-empty search field is always closed. An empty one is closed only if it has focus.
        // When the field is visible, setSearchFieldFocused(false) itself re-enters selectLeftPane
        // for the previous pane (or all chats) before this call continues.
        if (isSearchFieldEmpty()) {
            final boolean isFocused = this.searchField != null ? this.searchField.isFocused() : false;
            if (isFocused) setSearchFieldFocused(false);
        } else {
            setSearchFieldFocused(false);
        }
        // The coworkers and privates panes need company access once an account is set. Without it,
        // both buttons are deselected, the current pane's selection is redrawn, and the method
        // returns with no other change.
        if((paneType == LEFT_PANE_COWORKERS || paneType == LEFT_PANE_PRIVATES) && this.account != null && !this.sortHelper.hasCompanyAccess()) {
            try {
                if (this.coworkersButton != null) this.coworkersButton.setSelected(false);
                if (this.privatesButton != null) this.privatesButton.setSelected(false);

            } catch (IndexOutOfBoundsException e) { /*ignore*/ }

            if(this.leftPaneType != LEFT_PANE_NONE) {
                this.allChatsButton.setSelected(this.leftPaneType == LEFT_PANE_ALL);
                this.coworkersButton.setSelected(this.leftPaneType == LEFT_PANE_COWORKERS);
                this.contactsButton.setSelected(this.leftPaneType == LEFT_PANE_CONTACTS);
                this.privatesButton.setSelected(this.leftPaneType == LEFT_PANE_PRIVATES);
                this.groupsButton.setSelected(this.leftPaneType == LEFT_PANE_GROUPS);
                this.attachmentsButton.setSelected(this.leftPaneType == LEFT_PANE_ATTACHMENTS);
            }

            return;
        }
        // From here on the request is accepted: exactly one button is marked selected.
        this.leftPaneType = paneType;
        this.allChatsButton.setSelected(paneType == LEFT_PANE_ALL);
        this.coworkersButton.setSelected(this.leftPaneType == LEFT_PANE_COWORKERS);
        this.contactsButton.setSelected(this.leftPaneType == LEFT_PANE_CONTACTS);
        this.privatesButton.setSelected(this.leftPaneType == LEFT_PANE_PRIVATES);
        this.groupsButton.setSelected(this.leftPaneType == LEFT_PANE_GROUPS);
        this.attachmentsButton.setSelected(this.leftPaneType == LEFT_PANE_ATTACHMENTS);

        // True when something was shown before. It becomes updateListVisibility's addReset, so
        // switching panes scrolls to the top while a first display can restore a saved position.
        boolean wasContent = this.contentMode != CONTENT_NONE;

        int sortPosition = -1;
        final SortOrder defaultSort = SortOrder.DATE_DESCENDING;
        final SortOrder nameSort = SortOrder.NAME_ASCENDING;
        // The attachments pane shows attachment spinners, expands the view and calls
        // showAttachments, but only when not already in attachment mode.
        if(paneType == LEFT_PANE_ATTACHMENTS) {
            if(this.contentMode != CONTENT_ATTACHMENT) {
                showContentView();
                setViewExpanded(true);

                this.chatFilterSpinner.setVisibility(GONE);
                this.attachmentFilterSpinner.setVisibility(VISIBLE);
                this.chatSortSpinner.setVisibility(GONE);
                this.conversationSortSpinner.setVisibility(GONE);
                this.attachmentSortSpinner.setVisibility(VISIBLE);

                // A default click resets the attachment filter to position 0 and the sort to date
                // descending. The sort position is found by matching the localized label in the
                // adapter.
                if(isDefaultClick) {
                    try {
                        this.attachmentFilterSpinner.setSelection(0, false);
                    } catch(IndexOutOfBoundsException ignored) {}

                    try {
                        sortPosition = this.attachmentSortAdapter.getPosition(this.parentActivity.getResources().getString(R.string.sort_date_descending));
                        this.attachmentSortSpinner.setSelection(sortPosition, false);

                        this.sortOrder = defaultSort;
                    } catch(IndexOutOfBoundsException e) { /*ignore*/ }
                }

                this.currentViewText.setVisibility(VISIBLE);

                showAttachments();
            }

            // The toggle icon shows the other view type: the grid view gets the list icon and the
            // list view gets the grid icon.
            this.viewToggleImage.setVisibility(VISIBLE);
            this.groupSpinner.setVisibility(VISIBLE);
            if (isDefaultClick) {
                this.searchField.setText("");
            }
            this.currentViewText.setText(R.string.attachments_title);

            if(this.attachmentList.getViewType() == ViewType.GRID) {
                this.viewToggleImage.setImageResource(DrawableIds.icon_view_list);
            } else if(this.attachmentList.getViewType() == ViewType.LIST) {
                this.viewToggleImage.setImageResource(DrawableIds.icon_view_grid);
            }

        } else {
            // For chat panes the view collapses and the chat filter spinner replaces the
            // attachment spinners, unless chat mode is already active.
            if(this.contentMode != CONTENT_CHAT) {
                setViewExpanded(false);

                this.chatFilterSpinner.setVisibility(VISIBLE);
                this.attachmentFilterSpinner.setVisibility(GONE);
                this.attachmentSortSpinner.setVisibility(GONE);
            }

            int selection;
            // A default click restores the saved chat filter index into the spinner.
            if(isDefaultClick) {
                selection = this.cacheSettings.getInt(0, ".chat_list_filter");
                try {
                    this.chatFilterSpinner.setSelection(selection, false);
                } catch(IndexOutOfBoundsException ignored) {}
            }

            // All chats and groups use chatSortSpinner, whose default below is date descending.
            // The contact-like panes use conversationSortSpinner, whose default is name ascending.
            if(this.leftPaneType == LEFT_PANE_ALL || this.leftPaneType == LEFT_PANE_GROUPS) {
                this.chatSortSpinner.setVisibility(VISIBLE);
                this.conversationSortSpinner.setVisibility(GONE);

            } else {
                this.chatSortSpinner.setVisibility(GONE);
                this.conversationSortSpinner.setVisibility(VISIBLE);
            }

            // showChatList runs with the previous sortIndex and sortOrder. The adapter receives
            // the values chosen below at the end of this branch.
            showChatList();

            this.viewToggleImage.setVisibility(GONE);
            this.groupSpinner.setVisibility(INVISIBLE);
            if (isDefaultClick) {
                this.searchField.setText("");
            }

            // Each chat pane sets its title from AppConfig2 and its sortIndex. On a default click
            // the sort is reset only if it differs from the pane's default, and the matching
            // spinner entry is found by its label.
            if(paneType == LEFT_PANE_ALL) {
                this.currentViewText.setText(AppConfig2.getInstance().allChatsTitle);
                this.sortIndex = SORT_ALL;

                if(this.sortOrder != defaultSort && isDefaultClick) {
                    this.sortOrder = defaultSort;

                    try {
                        sortPosition = this.chatSortAdapter.getPosition(this.parentActivity.getResources().getString(R.string.sort_date_descending));
                        this.chatSortSpinner.setSelection(sortPosition, false);
                    } catch(IndexOutOfBoundsException e) { /*ignore*/ }
                }

            } else if (paneType == LEFT_PANE_PRIVATES) {
                this.currentViewText.setText(AppConfig2.getInstance().privatesTitle);
                this.sortIndex = SORT_PRIVATE;

                if(this.sortOrder != nameSort && isDefaultClick) {
                    this.sortOrder = nameSort;

                    try {
                        sortPosition = this.conversationSortAdapter.getPosition(this.parentActivity.getResources().getString(R.string.sort_name_ascending));
                        this.conversationSortSpinner.setSelection(sortPosition, false);
                    } catch(IndexOutOfBoundsException e) { /*ignore*/ }
                }

            } else if (paneType == LEFT_PANE_CONTACTS) {
                this.currentViewText.setText(AppConfig2.getInstance().contactsTitle);
                this.sortIndex = SORT_CONTACT;

                if(this.sortOrder != nameSort && isDefaultClick) {
                    this.sortOrder = nameSort;

                    try {
                        sortPosition = this.conversationSortAdapter.getPosition(this.parentActivity.getResources().getString(R.string.sort_name_ascending));
                        this.conversationSortSpinner.setSelection(sortPosition, false);
                    } catch(IndexOutOfBoundsException e) { /*ignore*/ }
                }

            } else if (paneType == LEFT_PANE_COWORKERS) {
                this.currentViewText.setText(AppConfig2.getInstance().coworkersTitle);
                this.sortIndex = SORT_COWORKER;

                if(this.sortOrder != nameSort && isDefaultClick) {
                    this.sortOrder = nameSort;

                    try {
                        sortPosition = this.conversationSortAdapter.getPosition(this.parentActivity.getResources().getString(R.string.sort_name_ascending));
                        this.conversationSortSpinner.setSelection(sortPosition, false);
                    } catch(IndexOutOfBoundsException e) { /*ignore*/ }
                }

            } else if (paneType == LEFT_PANE_GROUPS) {
                this.currentViewText.setText(AppConfig2.getInstance().groupsTitle);
                this.sortIndex = SORT_GROUP;

                if(this.sortOrder != defaultSort && isDefaultClick) {
                    this.sortOrder = defaultSort;

                    try {
                        sortPosition = this.chatSortAdapter.getPosition(this.parentActivity.getResources().getString(R.string.sort_date_descending));
                        this.chatSortSpinner.setSelection(sortPosition, false);
                    } catch(IndexOutOfBoundsException e) { /*ignore*/ }
                }
            }

            // Only the all-chats and privates panes use this adapter mode
            final boolean showBlocked = paneType == LEFT_PANE_ALL || paneType == LEFT_PANE_PRIVATES;
            // The adapter is refreshed only when the flag actually changes.
            if (this.chatListAdapter.showOptionButtons != showBlocked) {
                this.chatListAdapter.showOptionButtons = showBlocked;
                this.chatListAdapter.notifyDataSetChanged();
            }
            this.chatListAdapter.setSortOrder(this.sortOrder);
            // The type filter is applied again only when sortIndex differs from the adapter's
            // current filter.
            if (this.chatListAdapter.typeFilter != this.sortIndex) {
                this.chatListAdapter.typeFilter = this.sortIndex;
                this.chatListAdapter.applyFilter();
            }

            // On a default click in tablet multi-window mode, the first visible chat is selected
            // and opened. If there is none, the activity refreshes its chat view, as it does on
            // phones.
            if(isDefaultClick) {
                if (AppEnvironment.isMultiWindow(this.parentActivity) && AppEnvironment.isTablet(this.parentActivity)) {
                    final ArrayList chats = this.chatListAdapter.visibleChats;
                    final Chat chat = !chats.isEmpty() ? (Chat)chats.get(0) : null;
                    if (chat != null) {
                        this.chatListAdapter.setSelectedChat(chat);
                        this.parentActivity.openChat(chat.getId(), false, false, null, -1L);
                    } else {
                        this.parentActivity.refreshChat();
                    }
                } else {
                    this.parentActivity.refreshChat();
                }
            }
            // Button and list visibility are refreshed last, after adapter, sort and content mode
            // are settled.
            updateAddButtons();
            updateListVisibility(wasContent);
        }
    }

    /**
     * Decides what the current mode shows and restores scrolling. addReset true scrolls to the top
     * and discards any saved position. Otherwise a saved listPosition/listOffset is applied once.
     */
    public final void updateListVisibility(boolean addReset) {
        if (this.contentMode != CONTENT_SEARCH) {
            final ChatListAdapter curAdapter = this.chatListAdapter;
            if (curAdapter == null) return;

            // Name sorts with at least one visible chat in chat mode turn on the alphabet chooser
            // and letter grouping.
            if ((this.sortOrder == SortOrder.NAME_ASCENDING || this.sortOrder == SortOrder.NAME_DESCENDING) && this.chatListAdapter.hasVisibleChats() && this.contentMode == CONTENT_CHAT) {
                setShowAlphabetChooser(true);

                if (this.contentMode == CONTENT_CHAT) {
                    if (!this.chatListAdapter.groupByLetter) this.chatListAdapter.setGroupByLetter(true);
                    showContentView();
                }

            } else {
                setShowAlphabetChooser(false);

                if (this.contentMode == CONTENT_CHAT) {
                    int paneType = this.leftPaneType;
                    // The placeholder check covers only the all-chats and groups panes. For
                    // privates, contacts and coworkers no content or placeholder change happens
                    // here.
                    if (!(paneType == LEFT_PANE_PRIVATES || paneType == LEFT_PANE_CONTACTS || paneType == LEFT_PANE_COWORKERS)) {
                        // An empty list shows the placeholder only when no load is running and the
                        // session is not ready. hasNoChats chooses between the "no chats" text and
                        // the "no results" text in showPlaceholder.
                        if(!this.chatListAdapter.hasVisibleChats() && this.listLoadThread == null && !this.session.isReady()) {
                            showPlaceholder(this.chatListAdapter.hasNoChats());
                        } else {
                            if (this.session.isReady()) {
                                showContentView();

                            } else {
                                showContentView();
                            }
                            if (this.chatListAdapter.groupByLetter) this.chatListAdapter.setGroupByLetter(false);
                        }
                    }
                }
            }
            // Scroll restore in chat mode happens only when the adapter has visible chats, so a
            // saved position survives until there is something to scroll.
            if (this.contentMode == CONTENT_CHAT && this.chatListAdapter.hasVisibleChats()) {
                if(addReset) {
                    this.listView.scrollToPositionWithOffset(0, 0);
                    this.listPosition = ListView.INVALID_POSITION;
                    this.listOffset = 0;

                } else if(this.listPosition != ListView.INVALID_POSITION) {
                    this.listView.scrollToPositionWithOffset(this.listPosition, this.listOffset);
                    this.listPosition = ListView.INVALID_POSITION;
                    this.listOffset = 0;
                }
            } else if (this.contentMode == CONTENT_ATTACHMENT) {
                final AttachmentList list = this.attachmentList;
                if(list != null) {
                    final AttachmentAdapter curAdapter1 = this.attachmentList.adapter;
                    // Attachment scrolling needs an adapter with items. After scrolling, a
                    // runnable is posted to attachmentList to run after the scroll.
                    if (curAdapter1 != null ? !curAdapter1.items.isEmpty() : false) {
                        if (addReset) {
                            this.attachmentList.scrollToPosition(0, 0);
                            this.listPosition = ListView.INVALID_POSITION;
                            this.listOffset = 0;
                            this.attachmentList.post(new MainViewAdapter(this, 0));

                        } else if (this.listPosition != ListView.INVALID_POSITION) {
                            this.attachmentList.scrollToPosition(this.listPosition, this.listOffset);
                            // The saved values are copied before the fields are reset, because the
                            // LayoutRunnable posted below needs them.
                            int position = this.listPosition;
                            int offset = this.listOffset;
                            this.listPosition = ListView.INVALID_POSITION;
                            this.listOffset = 0;

                            this.attachmentList.post(new LayoutRunnable(this, position, offset, 4));
                        }
                    }
                }
            }
        } else if(this.searchHelper != null) {
            // In search mode, any results show the list; no results show the placeholder with its
            // "no results" text.
            if(!this.searchHelper.results.isEmpty()) {
                showContentView();
            } else {
                showPlaceholder(this.searchHelper.results.isEmpty());
            }
        }
    }

    /**
     * Shows the search bar and the list for the current mode and hides the placeholder. It does
     * not hide the list of the other mode.
     */
    public final void showContentView() {
        if(this.searchLayout != null) {
            this.searchLayout.setVisibility(VISIBLE);
        }

        if(this.placeholder != null) {
            this.placeholder.setVisibility(GONE);
        }

        // The placeholder is hidden first because updateAddButtons only shows the add buttons
        // while the placeholder is not visible.
        updateAddButtons();

        if(this.contentMode == CONTENT_CHAT || this.contentMode == CONTENT_SEARCH) {
            final View setVisibilityB = this.listView;
            if (setVisibilityB != null) {
                setVisibilityB.setVisibility(VISIBLE);
                return;
            }
        }

        if(this.contentMode == CONTENT_ATTACHMENT) {
            final View setVisibilityA = this.attachmentList;
            if (setVisibilityA != null) {
                setVisibilityA.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Returns the stored searchText field, not the live text of searchField.
     */
    public String getLatestSearchString() {
        return this.searchText;
    }

    /**
     * matches("") is true only for the empty string. A missing field or null text also counts as
     * empty.
     */
    public final boolean isSearchFieldEmpty() {
        if (this.searchField != null) {
            Editable editable = this.searchField.getText();
            if (editable != null) {
                return editable.toString().matches("");
            }
        }
        return true;
    }

    /**
     * Enters attachment mode. It swaps which list is visible, sets up attachmentList if needed,
     * loads either restored ids or a fresh set, applies filter and grouping, and refreshes
     * visibility.
     */
    public final void showAttachments() {
        this.contentMode = CONTENT_ATTACHMENT;

        if(this.attachmentList != null) {
            this.attachmentList.setVisibility(VISIBLE);
        }

        if(this.listView != null) {
            this.listView.setVisibility(GONE);
        }

        // The attachment grid width is display width minus the left pane width, for example 1920 −
        // 400 = 1520 px.
        final int listWidth = this.parentActivity.getResources().getDimensionPixelSize(DimenIds.left_pane_width);
        final int displayWidth = this.parentActivity.getResources().getDisplayMetrics().widthPixels;

        // A non-null accountManager is taken to mean the list is already set up, so only view type
        // and sort are updated. Otherwise its fields are cleared and setup runs with the computed
        // width.
        if(this.attachmentList.accountManager != null) {
            this.attachmentList.setViewType(this.viewType);
            this.attachmentList.setSortType(this.sortOrder);

        } else {
            final AttachmentList list = this.attachmentList;
            list.chat = null;
            list.attachmentIds = null;
            list.searchString = null;
            list.selectionEnabled = false;
            list.sortType = this.sortOrder;
            list.viewType = this.viewType;
            list.setup(displayWidth - listWidth);
        }
        this.attachmentList.setVisibility(VISIBLE);
        
        // Saved attachment ids are used once: loaded from the cache, then cleared, so later calls
        // reload from the list itself. On a DbException the result from MapUtil.handleListError is used
        // instead.
        if(this.attachmentIds != null && this.session != null) {
            final DatabaseCache cache = DatabaseCache.getInstance();
            ArrayList attachments;
            try {
                attachments = cache.getAttachmentStore().get(this.attachmentIds);
            } catch (DbException e) {
                attachments = MapUtil.handleListError(cache, e);
            }
            // The ids are cleared even when the adapter below is missing, in which case the loaded
            // attachments are not shown.
            this.attachmentIds = null;

            AttachmentList attachmentList = this.attachmentList;
            AttachmentAdapter attachmentAdapter = attachmentList.adapter;
            if (attachmentAdapter != null) {
                attachmentAdapter.setItems(attachments);
                attachmentList.createListView();
                attachmentList.updatePlaceholder();
            }

        } else {
            this.attachmentList.reloadAttachments();
        }
        
        if(this.filterType != null) {
            this.attachmentList.setFilterType(this.filterType);
        }
        
        if(this.groupType != null) {
            this.attachmentList.setGroupType(this.groupType);
        }

        // Scrolls to the top unless restoreState left a saved position.
        updateListVisibility(this.listPosition == ListView.INVALID_POSITION);
    }

    /**
     * Enters chat mode and rebuilds the chat list. It returns after making the list visible,
     * without touching its contents, when there is no session, no last used account, or that
     * account's company is inactive.
     */
    public final void showChatList() {
        this.contentMode = CONTENT_CHAT;
        if(this.attachmentList != null) {
            this.attachmentList.setVisibility(GONE);
        }
        
        if(this.listView != null) {
            this.listView.setVisibility(VISIBLE);
        }

        if(this.session == null) return;

        final Account account = this.session.getLastUsedAccount();
        if(account == null) return;

        if(!account.getCompanyActive()) return;

        // The adapter is emptied, then search text, type filter, chat filter and sort are applied
        // before anything is added.
        this.chatListAdapter.clearChats();
        if (this.searchText != null) this.chatListAdapter.setSearchText(this.searchText);
        if(this.sortIndex != 0) {
            if (this.chatListAdapter.typeFilter != this.sortIndex) {
                this.chatListAdapter.typeFilter = this.sortIndex;
                this.chatListAdapter.applyFilter();
            }
        }
        if(this.chatListFilter != 0) this.chatListAdapter.setFilterType(this.chatListFilter);
        if(this.sortOrder != null) this.chatListAdapter.setSortOrder(this.sortOrder);
        
        // Paging restarts, so loadChats is not blocked by an earlier listLoadedAll.
        this.listPage = 0;
        this.listLoadedAll = false;

        // Restored chat ids are loaded once from the DatabaseCache (falling back to
        // MapUtil.handleListError on a DbException) and then cleared. Without them a fresh load
        // starts.
        if(this.chatIds != null && this.session != null) {
            final DatabaseCache cache = DatabaseCache.getInstance();
            ArrayList chats;
            try {
                chats = cache.getChatStore().get(this.chatIds);
            } catch (DbException e) {
                chats = MapUtil.handleListError(cache, e);
            }
            this.chatIds = null;

            this.chatListAdapter.addChats(chats);
            updateListVisibility(this.listPosition == ListView.INVALID_POSITION);

        } else {
            loadChats(true);
        }
    }

    /**
     * Starts a background page load. It returns when everything is loaded, when a load is running
     * and addReset is false, or when session or adapter is missing.
     */
    public final void loadChats(boolean addReset) {
        if(this.listLoadedAll) return;
        if (this.listLoadThread != null && !addReset) return;

        if (this.session == null) return;
        if (this.chatListAdapter == null) return;

        // With no network, a toast is shown and nothing is loaded or made visible.
        if (!AppEnvironment.isNetworkAvailable(this.parentActivity)) {
            ChatHelper.showToast(this.parentActivity, R.string.network_unavailable);
            return;
        }

        showContentView();

        // The adapter shows its progress bar only for the first page.
        this.chatListAdapter.showProgressBar(this.listPage == 0);

        // The load runs on a new thread through MainViewAdapter index 1, and the reference stays
        // in listLoadThread.
        this.listLoadThread = new Thread(new MainViewAdapter(this, 1));
        this.listLoadThread.start();
    }

    /**
     * Applies an account: it updates account, accountId, the chat adapter's account id and the
     * search adapter's account. Null accounts are ignored.
     */
    public final void setAccount(final Account account) {
        if (this.parentActivity == null) return;
        if (this.session == null) return;
        if (account == null) return;

        // Two MainViewRefresh tasks run on the UI thread: index 2 on the next pass and index 1
        // after one second. Both run after the fields below are set.
        postDelayed(new MainViewRefresh(this, account, 1), 1000L);

        this.account = account;
        this.accountId = account.getId();

        this.chatListAdapter.accountId = this.accountId;
        this.searchHelper.account = account;

        post(new MainViewRefresh(this, account, 2));
    }

    /**
     * Restores the view's fields from a Bundle whose keys are string resources, or resets them
     * when there is no Bundle. It then applies sort, expansion and the action bar.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.leftPaneType = savedInstanceState.getInt(getResources().getString(StringResources.key_left_pane_id), LEFT_PANE_NONE);
            // chatId and accountId are read with getInt, with -1 when the key is absent.
            this.chatId = savedInstanceState.getInt(getResources().getString(StringResources.key_chat_id), -1);
            this.accountId = savedInstanceState.getInt(getResources().getString(StringResources.key_account_id), -1);

            // Each saved index is -1 when absent. An index outside the enum leaves the current
            // value unchanged.
            final int sortPosition = savedInstanceState.getInt(getResources().getString(StringResources.key_selected_sort), -1);
            if (sortPosition != -1) {
                try {
                    this.sortOrder = SortOrder.values()[sortPosition];
                } catch (IndexOutOfBoundsException e) { /*ignore*/ }
            }

            final int filterPosition = savedInstanceState.getInt(getResources().getString(StringResources.key_selected_filter), -1);
            if (filterPosition != -1) {
                try {
                    // The filter index goes through PageTypes.values(8), as in the constructor.
                    this.chatListFilter = PageTypes.values(8)[filterPosition];
                } catch (IndexOutOfBoundsException e) { /*ignore*/ }
            }

            final int groupPosition = savedInstanceState.getInt(getResources().getString(StringResources.key_selected_group), -1);
            if (groupPosition != -1) {
                try {
                    this.groupType = GroupType.values()[groupPosition];
                } catch (IndexOutOfBoundsException e) { /*ignore*/ }
            }

            final int viewPosition = savedInstanceState.getInt(getResources().getString(StringResources.key_selected_view), -1);
            if (viewPosition != -1) {
                try {
                    this.viewType = ViewType.values()[viewPosition];
                } catch (IndexOutOfBoundsException e) { /*ignore*/ }
            }

            this.searchText = savedInstanceState.getString(getResources().getString(StringResources.key_search_text));
            this.listPosition = savedInstanceState.getInt(getResources().getString(StringResources.key_list_position), ListView.INVALID_POSITION);
            this.listOffset = savedInstanceState.getInt(getResources().getString(StringResources.key_list_offset), 0);
            this.listPage = savedInstanceState.getInt(getResources().getString(StringResources.key_list_page), 0);
            // The paging state is restored as saved, including listLoadedAll. showChatList resets
            // both values before loading.
            this.listLoadedAll = savedInstanceState.getBoolean(getResources().getString(StringResources.key_list_loaded_all), false);

            this.chatIds = savedInstanceState.getLongArray(getResources().getString(StringResources.key_chat_ids));
            this.attachmentIds = savedInstanceState.getLongArray(getResources().getString(StringResources.key_attachment_ids));

        } else {
            this.leftPaneType = LEFT_PANE_NONE;
            this.chatId = -1;
            this.listPosition = ListView.INVALID_POSITION;
            this.listOffset = 0;

            this.chatIds = null;
            this.attachmentIds = null;

            // Without a Bundle the account id comes from the ".account_last_used" preference,
            // defaulting to -1.
            this.accountId = this.cacheSettings.getLong(-1L, ".account_last_used");
        }

        // A known account id is pushed into the chat adapter, and the sort order defaults to date
        // descending when none was restored.
        if(this.accountId != -1) this.chatListAdapter.accountId = this.accountId;
        if(this.sortOrder == null) this.sortOrder = SortOrder.DATE_DESCENDING;

        if (this.leftPaneType != LEFT_PANE_ATTACHMENTS && this.chatListAdapter != null) {
            this.chatListAdapter.setSortOrder(this.sortOrder);
        }

        // Only the attachments pane starts expanded.
        final boolean expand = this.leftPaneType == LEFT_PANE_ATTACHMENTS;
        setViewExpanded(expand);

        this.actionBar = this.parentActivity.getCustomActionBar();
        if (this.actionBar != null) {
            // The action bar's status click uses MainViewClickListener index 4, and the bar is put
            // in mode 0.
            this.actionBar.setOnStatusClickListener(new MainViewClickListener(this, 4));
            this.actionBar.setMode(0);
        }
    }

    /**
     * Selects a chat in the list and first switches account if the chat belongs to a different
     * one. A chat whose account model is missing skips the switch but is still selected.
     */
    public final void addChat(final Chat chat) {
        Account chatAccount = null;
        try {
            chatAccount = chat.getAccount();
        } catch (MissingModelException e) {
        }
        if (chatAccount != null && this.account != null && chatAccount.getId() != this.account.getId()) {
            this.switchAccount(chatAccount, chat.getId());
        }
        if (this.chatListAdapter != null) {
            this.chatListAdapter.setSelectedChat(chat);
        }
    }

    /**
     * Shows the placeholder with an image, text and button chosen by company state, content mode
     * and pane. empty picks the "nothing here" text over the "no results" text.
     */
    public final void showPlaceholder(boolean empty) {
        if (this.searchLayout != null) {
            // The search bar is hidden only for a truly empty list outside search mode, so filters
            // stay reachable when they matched nothing.
            if (empty && this.contentMode != CONTENT_SEARCH) {
                this.searchLayout.setVisibility(GONE);
            } else {
                this.searchLayout.setVisibility(VISIBLE);
            }
        }
        // The company counts as inactive when sortHelper has no current account.
        boolean companyActive = this.sortHelper.currentAccount != null ? this.sortHelper.currentAccount.getCompanyActive() : false;
        // In the groups list, only the absence of group chats counts as empty
        if (!(empty || this.contentMode != CONTENT_CHAT || this.sortIndex != SORT_GROUP)) {
            ChatListAdapter cla = this.chatListAdapter;
            boolean foundGroup = false;
            Iterator it = cla.visibleChats.iterator();
            while (it.hasNext()) {
                if (((Chat) it.next()).getType() == ChatType.GROUP) {
                    foundGroup = true;
                    break;
                }
            }
            if (!foundGroup) {
                Iterator hiddenIt = cla.hiddenChats.iterator();
                while (hiddenIt.hasNext()) {
                    if (((Chat) hiddenIt.next()).getType() == ChatType.GROUP) {
                        foundGroup = true;
                        break;
                    }
                }
            }
            empty = !foundGroup;
        }
        if (companyActive) {
            if (this.contentMode == CONTENT_SEARCH) {
                this.placeholder.setImage(DrawableIds.placeholder_search);
                if (empty) {
                    this.placeholder.setText(R.string.placeholder_no_results);
                } else {
                    this.placeholder.setText(R.string.placeholder_search_hint);
                }
                this.placeholder.setButton(-1);
            } else if (this.leftPaneType == LEFT_PANE_ALL) {
                this.placeholder.setImage(DrawableIds.placeholder_conversation);
                if (empty) {
                    this.placeholder.setText(R.string.placeholder_no_chats);
                } else {
                    this.placeholder.setText(R.string.placeholder_no_results);
                }
                // Placeholder buttons follow the ".disable_new_menu" flag and permissions. All
                // chats needs either chat or group creation, the contact-like panes need
                // canCreateChats, and groups needs canCreateGroups.
                if (!this.cacheSettings.getBoolean(".disable_new_menu", false) && (this.sortHelper.canCreateChats() || this.sortHelper.canCreateGroups())) {
                    this.placeholder.setButton(R.string.placeholder_new_chat_button);
                } else {
                    this.placeholder.setButton(-1);
                }
            } else if (this.leftPaneType == LEFT_PANE_PRIVATES) {
                this.placeholder.setImage(AppConfig2.getInstance().privatesPlaceholderImage);
                if (empty) {
                    this.placeholder.setText(AppConfig2.getInstance().privatesPlaceholderText);
                } else {
                    this.placeholder.setText(R.string.placeholder_no_results);
                }
                if (!this.cacheSettings.getBoolean(".disable_new_menu", false) && this.sortHelper.canCreateChats()) {
                    this.placeholder.setButton(AppConfig2.getInstance().privatesPlaceholderButton);
                } else {
                    this.placeholder.setButton(-1);
                }
            } else if (this.leftPaneType == LEFT_PANE_CONTACTS) {
                this.placeholder.setImage(AppConfig2.getInstance().contactsPlaceholderImage);
                if (empty) {
                    this.placeholder.setText(AppConfig2.getInstance().contactsPlaceholderText);
                } else {
                    this.placeholder.setText(R.string.placeholder_no_results);
                }
                if (!this.cacheSettings.getBoolean(".disable_new_menu", false) && this.sortHelper.canCreateChats()) {
                    this.placeholder.setButton(AppConfig2.getInstance().contactsPlaceholderButton);
                } else {
                    this.placeholder.setButton(-1);
                }
            } else if (this.leftPaneType == LEFT_PANE_COWORKERS) {
                this.placeholder.setImage(AppConfig2.getInstance().coworkersPlaceholderImage);
                if (empty) {
                    this.placeholder.setText(AppConfig2.getInstance().coworkersPlaceholderText);
                } else {
                    this.placeholder.setText(R.string.placeholder_no_results);
                }
                if (!this.cacheSettings.getBoolean(".disable_new_menu", false) && this.sortHelper.canCreateChats()) {
                    this.placeholder.setButton(AppConfig2.getInstance().coworkersPlaceholderButton);
                } else {
                    this.placeholder.setButton(-1);
                }
            } else if (this.leftPaneType == LEFT_PANE_GROUPS) {
                this.placeholder.setImage(AppConfig2.getInstance().groupsPlaceholderImage);
                if (empty) {
                    this.placeholder.setText(AppConfig2.getInstance().groupsPlaceholderText);
                } else {
                    this.placeholder.setText(R.string.placeholder_no_results);
                }
                if (!this.cacheSettings.getBoolean(".disable_new_menu", false) && this.sortHelper.canCreateGroups()) {
                    this.placeholder.setButton(AppConfig2.getInstance().groupsPlaceholderButton);
                } else {
                    this.placeholder.setButton(-1);
                }
            } else if (this.leftPaneType == LEFT_PANE_ATTACHMENTS) {
                this.placeholder.setImage(DrawableIds.placeholder_document);
                if (empty) {
                    this.placeholder.setText(R.string.placeholder_no_attachments);
                } else {
                    this.placeholder.setText(R.string.placeholder_no_matching_attachments);
                }
                this.placeholder.setButton(-1);
            }
        } else {
            // With an inactive company the pane-specific content is replaced by one
            // company-inactive message with no image and no button.
            this.placeholder.setImage(-1);
            this.placeholder.setText(R.string.placeholder_company_inactive);
            this.placeholder.setButton(-1);
        }
        // updateAddButtons runs before the placeholder below is made visible, so it reads the
        // placeholder's previous visibility.
        updateAddButtons();
        if (this.attachmentList != null) {
            this.attachmentList.setVisibility(GONE);
        }
        if (this.placeholder != null) {
            this.placeholder.setVisibility(VISIBLE);
        }
        // An inactive company expands the view, except in attachment mode.
        if (!companyActive && this.contentMode != CONTENT_ATTACHMENT) {
            setViewExpanded(true);
        }
    }

    /**
     * Removes the same five listener types the constructor registered, so detached views stop
     * receiving events.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventDispatcher.getInstance().removeListener(this, MessageStatusMessage.getType());
        EventDispatcher.getInstance().removeListener(this, ChatStatusMessage.getType());
        EventDispatcher.getInstance().removeListener(this, ConnectionMessage.getType());
        EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
        EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());

        // After removal the dispatcher is asked to purge stale listener entries.
        EventDispatcher.getInstance().purgeAllStale();
    }

    /**
     * Handles message events for the current account only. Events whose message has no chat, or
     * whose chat has no loadable account, are dropped.
     */
    @Override
    public void onEvent(MessageStatusMessage message) {
        if (this.account == null) return;

        final MessageData messageData = message.getMessageData();
        if (messageData == null) return;

        final Chat chat;
        final Account messageAccount;
        try {
            chat = messageData.getChat();
            messageAccount = chat.getAccount();

        } catch (MissingModelException e) {
            return;
        }

        // Messages from other accounts are ignored.
        if(messageAccount.getId() != this.account.getId()) return;

        final MessageStatusMessage.EventType eventType = message.getEventType();
        // Each event type posts its own update runnable to the UI thread: RECEIVED and UPDATED use
        // MainViewMessageUpdate indexes 0 and 1, STATUS_UPDATED refreshes the chat, and EXPIRED
        // uses TaskRunnable 23. Other types are ignored.
        if (eventType == MessageStatusMessage.EventType.RECEIVED) {
            this.post(new MainViewMessageUpdate(this, chat, messageData, 0));

        } else if (eventType == MessageStatusMessage.EventType.UPDATED) {
            this.post(new MainViewMessageUpdate(this, chat, messageData, 1));

        } else if (eventType == MessageStatusMessage.EventType.STATUS_UPDATED) {
            this.post(new MainViewChatUpdate(this, chat, messageData));

        } else if (eventType == MessageStatusMessage.EventType.EXPIRED) {
            this.post(new TaskRunnable(23, this, messageData));
        }
    }

    /**
     * The add buttons are visible only when all of these hold: no placeholder is shown, the search
     * field is not focused, the pane is not attachments, the new menu is not disabled, and chats
     * or groups may be created.
     */
    public final void updateAddButtons() {
        final boolean placeholderShown = this.placeholder != null && this.placeholder.getVisibility() == VISIBLE;
        if (!placeholderShown) {
            final boolean searchFocused = this.searchField != null ? this.searchField.isFocused() : false;
            if (!searchFocused && this.leftPaneType != LEFT_PANE_ATTACHMENTS
                    && !this.cacheSettings.getBoolean(".disable_new_menu", false)
                    && (this.sortHelper.canCreateChats() || this.sortHelper.canCreateGroups())) {
                this.addButtonsScroll.setVisibility(VISIBLE);
                return;
            }
        }
        this.addButtonsScroll.setVisibility(GONE);
    }

    /**
     * Opens or closes search mode. A visible field counts as open and a gone field as closed, so
     * asking for the current state does nothing.
     */
    public void setSearchFieldFocused(boolean focused) {
        if (focused && this.searchField.getVisibility() == VISIBLE || !focused && this.searchField.getVisibility() == GONE) return;

        if(focused) {
            // Search mode clears the pane, so no left button stays selected.
            this.contentMode = CONTENT_SEARCH;
            this.leftPaneType = LEFT_PANE_NONE;
            this.currentViewText.setVisibility(GONE);
            this.searchField.setVisibility(VISIBLE);
            this.zoomImage.setImageResource(DrawableIds.icon_cross_gray);

            // The controls are hidden and the adapter is swapped only when the field actually gets
            // focus. contentMode and leftPaneType are already changed either way.
            if(this.searchField.requestFocus()) {
                this.searchField.setVisibility(VISIBLE);
                this.searchFilterText.setVisibility(VISIBLE);
                this.currentViewText.setVisibility(GONE);
                this.groupSpinner.setVisibility(GONE);
                this.chatFilterSpinner.setVisibility(GONE);
                this.attachmentFilterSpinner.setVisibility(GONE);
                this.chatSortSpinner.setVisibility(GONE);
                this.conversationSortSpinner.setVisibility(GONE);
                this.attachmentSortSpinner.setVisibility(GONE);
                this.viewToggleImage.setVisibility(GONE);
                this.listView.setVisibility(GONE);
                this.listView.setAdapter(this.searchHelper);

                this.allChatsButton.setSelected(false);
                this.coworkersButton.setSelected(false);
                this.contactsButton.setSelected(false);
                this.privatesButton.setSelected(false);
                this.groupsButton.setSelected(false);
                this.attachmentsButton.setSelected(false);

                setViewExpanded(false);

                // With CONTENT_SEARCH and empty false, the placeholder shows the search image and
                // hint text and keeps the search bar visible.
                showPlaceholder(false);
                setShowAlphabetChooser(false);
            }

        } else {
            // Clearing the type list makes the next search rebuild it.
            final List types = this.chatTypes;
            if(types != null) types.clear();

            this.currentViewText.setVisibility(VISIBLE);
            this.searchField.setVisibility(GONE);
            this.searchFilterText.setVisibility(GONE);
            this.zoomImage.setImageResource(DrawableIds.icon_zoom_gray);

            if (!isSearchFieldEmpty() && this.searchField != null) {
                this.searchField.setText("");
            }

            final int contentMode = this.contentMode;
            if (contentMode == CONTENT_CHAT || contentMode == CONTENT_SEARCH) {
                this.listView.setVisibility(VISIBLE);

            } else if (contentMode == CONTENT_ATTACHMENT) {
                this.attachmentList.setVisibility(VISIBLE);
            }

            // Returns the list to the chat adapter if search had swapped it.
            if(this.listView.getAdapter() != this.chatListAdapter) {
                this.listView.setAdapter(this.chatListAdapter);
            }

            this.searchField.clearFocus();
            this.searchField.setVisibility(GONE);
            this.currentViewText.setVisibility(VISIBLE);

            // Because opening search set leftPaneType to LEFT_PANE_NONE, this normally resolves to
            // the all-chats pane. Resetting leftPaneType first keeps selectLeftPane from ignoring
            // the request as a repeat.
            int temp = this.leftPaneType;
            if(temp == LEFT_PANE_NONE) temp = LEFT_PANE_ALL;

            this.leftPaneType = LEFT_PANE_NONE;
            selectLeftPane(temp, true);
        }

        // The keyboard is shown when opening search and hidden when closing it.
        final InputMethodManager imm = (InputMethodManager) this.parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focused && imm != null) {
            imm.showSoftInput(this.searchField, InputMethodManager.SHOW_IMPLICIT);

        } else if (imm != null) {
            imm.hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
        }
    }

    /**
     * Handles chat events for the current account. Chats whose account cannot be loaded are
     * ignored.
     */
    @Override
    public void onEvent(ChatStatusMessage message) {
        if (this.account == null) return;

        Chat chat = message.getChat();
        if (chat == null) return;

        Account chatAccount;
        try {
            chatAccount = chat.getAccount();

        } catch (MissingModelException e) {
            return;
        }

        if (chatAccount.getId() != this.account.getId()) return;

        final ChatStatusMessage.EventType eventType = message.getEventType();
        if (eventType == ChatStatusMessage.EventType.NEW) {
            // A new chat is listed if it exists on the server, or if its type matches the open
            // private, contact or coworker pane even before that.
            boolean addChat = chat.isExistsOnServer();

            if ((this.leftPaneType == MainView.LEFT_PANE_PRIVATES && chat.getType() == ChatType.PRIVATE) ||
                    (this.leftPaneType == MainView.LEFT_PANE_CONTACTS && chat.getType() == ChatType.CONTACT) ||
                    (this.leftPaneType == MainView.LEFT_PANE_COWORKERS && chat.getType() == ChatType.COWORKER)) {
                addChat = true;
            }
            if (addChat && this.chatListAdapter != null) {
                post(new MainViewChatUpdate(this, chat, 1));
            }
            return;
        }

        // Updates and member changes post MainViewChatUpdate indexes 2 and 3 when a chat adapter
        // exists.
        if (eventType == ChatStatusMessage.EventType.UPDATED) {
            if (this.chatListAdapter != null) {
                this.post(new MainViewChatUpdate(this, chat, 2));
            }

            return;
        }

        if (eventType == ChatStatusMessage.EventType.MEMBERS_UPDATED) {
            if (this.chatListAdapter != null) {
                this.post(new MainViewChatUpdate(this, chat, 3));
            }

            return;
        }

        // Deleted and kicked chats post up to three updates: one each for the chat list, the
        // attachment list and the search results.
        if (eventType == ChatStatusMessage.EventType.DELETED || eventType == ChatStatusMessage.EventType.KICKED) {
            if (this.chatListAdapter != null) {
                this.post(new MainViewChatUpdate(this, chat, 4));
            }

            if (this.attachmentList != null) {
                this.post(new MainViewChatUpdate(this, chat, 5));
            }

            if (this.searchHelper != null) {
                this.post(new MainViewChatUpdate(this, chat, 6));
            }
        }
    }

    /**
     * Handles connection events without an account check. Each known event type posts a
     * MainViewAdapter index; LOGGING_OUT and CLEARED_CACHE share index 7 and other types are
     * ignored.
     */
    @Override
    public void onEvent(ConnectionMessage message) {
        final ConnectionMessage.EventType eventType = message.getEventType();

        if (eventType == ConnectionMessage.EventType.SYNC_END) {
            this.post(new MainViewAdapter(this, 4));

        } else if (eventType == ConnectionMessage.EventType.XMPP_CONNECTED) {
            this.post(new MainViewAdapter(this, 5));

        } else if (eventType == ConnectionMessage.EventType.XMPP_FAILED) {
            this.post(new MainViewAdapter(this, 6));

        } else if (eventType == ConnectionMessage.EventType.LOGGING_OUT || eventType == ConnectionMessage.EventType.CLEARED_CACHE) {
            this.post(new MainViewAdapter(this, 7));
        }
    }

    /**
     * Every theme update posts MainViewAdapter index 8.
     */
    @Override
    public void onEvent(ThemeUpdateMessage message) {
        this.post(new MainViewAdapter(this, 8));
    }

    /**
     * Only CURRENT account events are applied through setAccount, which ignores a null account.
     */
    @Override
    public void onEvent(AccountStatusMessage message) {
        final AccountStatusMessage.EventType eventType = message.getEventType();
        if (eventType == AccountStatusMessage.EventType.CURRENT) {
            this.setAccount(message.getAccount());
        }
    }
}
