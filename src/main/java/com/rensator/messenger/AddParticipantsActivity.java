/*
 * Runs a screen for picking chat participants from a list, with a search field, an optional
 * alphabet index, an optional selection limit and invite entries. onCreate reads the launch
 * extras, configures the views and a MemberListAdapter, then applies the last used account and
 * registers for chat, account and permission events, which onDestroy unregisters. Typing
 * lowercases the query and hands it to the adapter's filter; for source type 1 it also schedules a
 * delayed reload through startSearch, which runs the search on a background thread.
 * onSaveInstanceState writes back the same keys onCreate reads, and onActivityResult merges users
 * picked on a child screen (request code 10).
 */
package com.rensator.messenger;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.media.session.ThemeColors;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.chat.settings.MemberListAdapter;
import appinit.AppInitializer;
import app.clicks.ClickHandler;
import sorting.ChatComparator;
import enums.IntEnums;
import app.chat.util2.ChatHelper;
import app.emoji.ChatCallState;
import app.emoji.EventDispatcher;
import app.store.DatabaseCache;
import app.tasks.TaskRunnable;
import ui.ActivityAction;
import ui.ActivityRunnable;
import app.ui.BaseActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;
import ui.ViewRunnable;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.R;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.PermissionMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.AlphabetChooser;
import com.rensator.messenger.components.CustomEditText;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import config.AppConfig;
import config.ParcelableEntity;
import config.ThemeColor;

import types.PermissionRequestType;
import types.SortOrder;

import app.chat.list.ChatListListener;
import listeners.MemberSelectionListener;
import callbacks.LetterCallback;

public class AddParticipantsActivity extends BaseActivity
        implements ChatListListener, MemberSelectionListener, TextWatcher, LetterCallback,
        ChatStatusMessage.ChatStatusListener, AccountStatusMessage.AccountListener,
        PermissionMessage.PermissionListener {

    public CustomEditText searchField;
    public AlphabetChooser alphabetChooser;

    public CustomListView listView;
    public MemberListAdapter adapter;

    /**
     * Login state source; it decides whether the invite button is shown and whether applyAccount
     * closes the screen.
     */
    public ChatCallState sessionManager;

    /**
     * Current query, always lowercased by onTextChanged; onCreate turns a missing extra into "" so
     * startSearch can call isEmpty on it.
     */
    public String searchText;
    /**
     * Chat being edited, -1 when the extra is absent; the event handler only reacts for ids of 1
     * or more.
     */
    public long chatId;

    public String[] emailDomains;

    /**
     * Source values 1, 2 and 3 drive the branches below; a 0 left after reading extras is mapped
     * to 3 in onCreate.
     */
    public int userSourceType;

    public Account account;

    /**
     * -1 means no limit and hides the count text; 1 switches to single-pick mode with no bottom
     * bar and no checkboxes.
     */
    public int selectionCountLimit;
    public CustomTextView membersLeftText;

    /**
     * Read from extras and written back on save.
     */
    public boolean selectedAll;
    public boolean isGroupInvite;

    public boolean allowContacts;
    public boolean allowPrivate;

    /**
     * Set in onDestroy after the event listeners are removed.
     */
    public boolean destroyed;

    public SortOrder sortOrder;

    /**
     * Read from extras with defaults -1 and 0; onSaveInstanceState stores the first visible row
     * and its top offset under these keys.
     */
    public int listPosition;
    public int listOffset;

    public int searchRequestId;
    /**
     * startSearch only starts a new thread while this is null or when forced.
     */
    public Thread searchThread;

    @Override
    public final int getLayoutId() {
        ThemeColor themeColor = ThemeColor.MAIN;
        return ThemeColors.colorOf(themeColor);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_add_participants);

        sessionManager = ChatCallState.getInstance(this);

        //Get extras
        Bundle extras = getExtrasBundle();
        // Every key is a string resource, so the caller must build its extras with the same
        // resources.
        chatId = extras.getLong(getResources().getString(
                StringResources.key_chat_id), -1L);
        long[] selectedIds = extras.getLongArray(getResources().getString(
                StringResources.key_selected_users));
        long[] hiddenIds = extras.getLongArray(getResources().getString(
                StringResources.key_hide_users));
        ArrayList<ParcelableEntity> inviteList = new ArrayList<>();
        Parcelable[] inviteEntities = extras.getParcelableArray(getResources().getString(
                StringResources.key_invite_users));
        // Each array element is cast to ParcelableEntity, so the caller must only put that type
        // under this key.
        if(inviteEntities != null) {
            for(Parcelable parcelable : inviteEntities) {
                inviteList.add((ParcelableEntity) parcelable);
            }
        }
        selectedAll = extras.getBoolean(getResources().getString(
                StringResources.key_selected_all), false);
        isGroupInvite = extras.getBoolean(getResources().getString(
                StringResources.key_is_group_invite), false);
        int i = extras.getInt(getResources().getString(
                StringResources.key_user_source_type), -1);
        // An index out of range is swallowed and leaves userSourceType at 0, which the fallback
        // below turns into 3.
        if(i != -1) try { userSourceType = IntEnums.values(3)[i]; }
        catch (IndexOutOfBoundsException e) {}
        searchText = extras.getString(getResources().getString(
                StringResources.key_search_text));
        selectionCountLimit = extras.getInt(getResources().getString(
                StringResources.key_selection_count_limit), -1);

        emailDomains = extras.getStringArray(getResources().getString(
                StringResources.key_email_domains));

        i = extras.getInt(getResources().getString(
                StringResources.key_selected_sort), -1);
        // An index out of range leaves sortOrder null, so the default chosen below applies.
        if(i != -1) try { sortOrder = SortOrder.values()[i]; }
        catch (IndexOutOfBoundsException e) {}

        allowContacts = extras.getBoolean(getResources().getString(
                StringResources.key_allow_contacts), true);
        allowPrivate = extras.getBoolean(getResources().getString(
                StringResources.key_allow_private), true);

        listPosition = extras.getInt(getResources().getString(
                StringResources.key_list_position), -1);
        listOffset = extras.getInt(getResources().getString(
                StringResources.key_list_offset), 0);

        // Defaults: a missing source type becomes 3; with no sort extra, source type 1 stays
        // UNSORTED and all others sort by name ascending.
        if(userSourceType == 0) userSourceType = 3;
        if(sortOrder == null) {
            if(userSourceType == 1) {
                sortOrder = SortOrder.UNSORTED;
            }else {
                sortOrder = SortOrder.NAME_ASCENDING;
            }
        }

        //Get layouts
        RelativeLayout layout = findViewById(ResourceIds.add_participants_layout);
        layout.setBackgroundColor(ChatHelper.getColorCompat(getResources(), ColorIds.list_background));

        ImageView leftIcon = findViewById(ResourceIds.add_participants_back_button);
        ThemeColor themeColor = ThemeColor.MAIN;
        ThemeColor themeColorActive = ThemeColor.MAIN_ACTIVE;
        ThemeColors.setColorBackground(leftIcon, themeColor, themeColorActive);
        leftIcon.setOnClickListener(new ActivityAction(this, 1));

        CustomTextView label = findViewById(ResourceIds.add_participants_activity_label);
        label.setBackgroundColor(ThemeColors.colorOf(themeColor));

        //Calculate content maximum width
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = metrics.widthPixels;
        // Content width is capped by the screen, e.g. a 600 px maximum on a 480 px wide display
        // gives 480.
        int maxWidth = resources.getDimensionPixelSize(DimenIds.list_max_width);
        maxWidth = Math.min(maxWidth, width);

        if(userSourceType == 2) {
            label.setText(R.string.hash_ec482ee6799f8d20bc7d5fb761d19811);
        }

        RelativeLayout contentLayout = findViewById(ResourceIds.add_participants_content_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                contentLayout.getLayoutParams();
        params.width = maxWidth;

        //Init search
        searchField = findViewById(ResourceIds.add_participants_search_field);

        // Source type 2 gets its own hint, matching the label set above.
        if(userSourceType == 2)
            searchField.setHint(R.string.hash_a2fb22c9a71675d12abf19b0095fef75);
        else searchField.setHint(R.string.hash_2a2ce3d8fe9968224314fecb322f8951);

        searchField.setTextColor(ChatHelper.getColorCompat(resources, ColorIds.label_title));
        searchField.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(DimenIds.label_text_size));
        searchField.addTextChangedListener(this);

        //Init bottom buttons
        ClickHandler inviteClickListener = new ClickHandler(2, this, inviteList);

        CustomTextView inviteButton = findViewById(ResourceIds.add_participants_invite_button);
        // The invite button works only for a logged-in user outside source type 2; otherwise it
        // stays INVISIBLE and keeps its space.
        if(sessionManager.isLoggedIn() && userSourceType != 2) {
            inviteButton.setTextColor(ChatHelper.getColorCompat(resources, ColorIds.go_to_chat_text));
            inviteButton.setOnClickListener(inviteClickListener);
        }else inviteButton.setVisibility(View.INVISIBLE);

        // With a limit of 1 the whole bottom bar is removed, since a row tap finishes the choice
        // instead.
        if(selectionCountLimit == 1) {
            findViewById(ResourceIds.add_participants_bottom_layout).setVisibility(View.GONE);
        }else {
            LinearLayout button = findViewById(ResourceIds.add_participants_choose_button);
            themeColor = ThemeColor.BUTTON;
            themeColorActive = ThemeColor.BUTTON_ACTIVE;
            ThemeColors.setColorBackground(button, themeColor, themeColorActive);
            button.setOnClickListener(new ActivityAction(this, 0));

            CustomTextView buttonText = findViewById(ResourceIds.add_participants_choose_button_text);
            buttonText.setText(R.string.hash_68c62f7e883584c2f536647e120ffb40);

            membersLeftText = findViewById(ResourceIds.add_participants_members_left_text);
            if(selectionCountLimit == -1) membersLeftText.setVisibility(View.GONE);
        }

        //Alphabet chooser
        alphabetChooser = findViewById(ResourceIds.add_participants_alphabet_chooser);
        alphabetChooser.setCallback(this);
        // Hidden at start for every source type but 2; updateAlphabetChooser may show it later.
        if(userSourceType != 2) {
            alphabetChooser.setVisibility(View.GONE);
        }

        // Selection is enabled unless the limit is exactly 1.
        boolean selectable = selectionCountLimit != 1;

        //Init adapter
        adapter = new MemberListAdapter(this);
        adapter.selectable = selectable;
        adapter.notifyDataSetChanged();
        adapter.groupInvite = userSourceType == 2;
        adapter.rebuildItems();
        adapter.notifyDataSetChanged();
        adapter.selectionLimit = selectionCountLimit;
        adapter.notifySelectionChanged();

        // Email domains must be set before applyFilter so the first filter pass uses them.
        adapter.emailDomains = emailDomains;
        adapter.applyFilter();

        // Preselected ids are resolved through the cache; contains skips users already selected,
        // so repeated ids are added once.
        if(selectedIds != null) {
            ArrayList<UserInfo> users = DatabaseCache.getInstance().getUserInfos(selectedIds);
            if(!users.isEmpty()) {
                for(UserInfo userInfo : users) {
                    if(!adapter.selectedUsers.contains(userInfo)) {
                        adapter.selectedUsers.add(userInfo);
                    }
                }
                adapter.notifyDataSetChanged();
                adapter.notifySelectionChanged();
            }
        }

        // Hidden users are filtered out of the list; hiddenCount is the number of users the cache
        // returned for the ids, including any already present.
        if(hiddenIds != null) {
            ArrayList<UserInfo> users = DatabaseCache.getInstance().getUserInfos(hiddenIds);
            for(UserInfo userInfo : users) {
                if(!adapter.hiddenUsers.contains(userInfo)) {
                    adapter.hiddenUsers.add(userInfo);
                }
            }
            adapter.applyFilter();
            adapter.hiddenCount = users.size();
        }

        if(!inviteList.isEmpty()) {
            for(ParcelableEntity entity : inviteList) {
                if(!adapter.inviteContacts.contains(entity)) {
                    adapter.inviteContacts.add(entity);
                }
            }
            adapter.rebuildItems();
            adapter.notifyDataSetChanged();
            adapter.notifySelectionChanged();
        }

        // The sort runs before rebuildItems so the rebuilt rows follow the chosen order.
        adapter.sortOrder = sortOrder;
        if(!adapter.users.isEmpty()) {
            Collections.sort(adapter.users, new ChatComparator(adapter.sortOrder, ChatComparator.KIND_USER));
        }
        adapter.rebuildItems();
        adapter.notifyDataSetChanged();

        adapter.sourceType = userSourceType;
        if(adapter.loaded) {
            adapter.notifyDataSetChanged();
        }

        // Rows get the invite action only for a logged-in user, matching the button above.
        if(sessionManager.isLoggedIn()) {
            adapter.inviteClickListener = inviteClickListener;
            adapter.notifyDataSetChanged();
        }

        // The empty-list and row actions are set only in single-pick mode.
        if(!selectable) {
            adapter.emptyAction = new ActivityAction(this, 2);
            adapter.clickListener = new ActivityAction(this, 3);
        }

        //Init list view
        listView = findViewById(ResourceIds.add_participants_list_view);
        listView.setHorizontalFadingEdgeEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setCacheColorHint(ChatHelper.getColorCompat(resources, ColorIds.list_background));
        listView.setAdapter(adapter);
        // Scroll events are forwarded to an AppInitializer built with code 29 and this activity.
        listView.setScrollCallback(new AppInitializer(29, this));

        //Search
        if(searchText != null) {
            if(!searchText.isEmpty()) {
                searchField.setText(searchText);
                String filterText = adapter.filterText;
                if(filterText == null || !filterText.equals(searchText)) {
                    adapter.filterText = searchText;
                    if(adapter.sourceType == 2) {
                        adapter.applyFilter();
                    }
                }
            }
        }else searchText = "";

        // Source type 1 starts with select-all taken from the app configuration.
        if(userSourceType == 1) {
            adapter.setSelectedAll(AppConfig.getInstance().selectAllContacts);
        }

        // This local shadows the field; applyAccount stores the account into the field after its
        // checks pass.
        Account account = controller.getLastUsedAccount();
        if(account != null) {
            applyAccount(account);
        }

        // Each registration here is matched by a removal in onDestroy, so the activity is not kept
        // as a listener after it ends.
        EventDispatcher.getInstance().addListener(this, ChatStatusMessage.getType());
        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());
        EventDispatcher.getInstance().addListener(this, PermissionMessage.getType());
    }

    @Override
    public final void onDestroy() {
        EventDispatcher.getInstance().removeListener(this, ChatStatusMessage.getType());
        EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());
        EventDispatcher.getInstance().removeListener(this, PermissionMessage.getType());

        destroyed = true;
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10 with RESULT_OK is handled; any other result is ignored.
        if(requestCode == 10) {
            if(resultCode == Activity.RESULT_OK) {

                if(data == null) {
                    return;
                }

                Bundle args = data.getExtras();
                if(args == null) {
                    return;
                }

                long[] selectedUserIds = args.getLongArray(getResources()
                        .getString(StringResources.key_selected_users));
                if(selectedUserIds != null) {
                    DatabaseCache cache = DatabaseCache.getInstance();
                    ArrayList<UserInfo> userInfoList = cache.getUserInfos(selectedUserIds);
                    // Each returned user is removed from the plain list and then added to the
                    // selection, so it appears once and as selected.
                    for(UserInfo userInfo : userInfoList) {
                        adapter.removeUser(userInfo);
                        adapter.addSelectedUser(userInfo);
                    }
                }

                Parcelable[] inviteEntities = args.getParcelableArray(getResources()
                        .getString(StringResources.key_invite_users));
                if(inviteEntities != null) {
                    for(Parcelable parcelable : inviteEntities) {
                        ParcelableEntity entity = (ParcelableEntity) parcelable;
                        // Null and duplicate entities are skipped; rows are rebuilt after each
                        // entity that is added.
                        if(entity != null && !adapter.inviteContacts.contains(entity)) {
                            adapter.inviteContacts.add(entity);
                            adapter.rebuildItems();
                            adapter.notifyDataSetChanged();
                            adapter.notifySelectionChanged();
                        }
                    }
                }

                // Select-all is applied again after the merge when it was already on.
                if(adapter.isSelectedAll()) adapter.setSelectedAll(true);

                updateAlphabetChooser();
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(searchField != null) {
                String text = searchField.getText().toString();
                // matches("") is true only for an empty string, so Back first clears a non-empty
                // query and is consumed; with an empty field it leaves the screen as usual.
                if (!text.matches("")) {
                    searchField.setText("");
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The full user list is stored only for source types 1 and 3; applyAccount reads this key
        // to restore the list without a new search.
        if(userSourceType == 1 || userSourceType == 3) {

            long[] userIds = ChatHelper.getUserIds(adapter.users);
            if(userIds != null) {
                outState.putLongArray(getResources().getString(StringResources.key_user_ids), userIds);
            }
        }

        long[] selectedUserIds = ChatHelper.getUserIds(adapter.selectedUsers);
        if(selectedUserIds != null) {
            outState.putLongArray(getResources().getString(
                    StringResources.key_selected_users), selectedUserIds);
        }

        long[] hiddenIds = ChatHelper.getUserIds(adapter.hiddenUsers);
        if(hiddenIds != null) {
            outState.putLongArray(getResources().getString(
                    StringResources.key_hide_users), hiddenIds);
        }

        Parcelable[] inviteParcels = ChatHelper.toParcelableArray(adapter.inviteContacts);
        if(inviteParcels != null) {
            outState.putParcelableArray(getResources().getString(
                    StringResources.key_invite_users), inviteParcels);
        }

        outState.putLong(getResources().getString(StringResources.key_chat_id), chatId);

        outState.putBoolean(getResources().getString(
                StringResources.key_selected_all), selectedAll);

        // Stored through IntEnums.ordinal so onCreate can map it back with its values lookup.
        if(userSourceType != 0) {
            outState.putInt(getResources().getString(StringResources.key_user_source_type),
                    IntEnums.ordinal(userSourceType));
        }

        if(searchText != null) {
            outState.putString(getResources().getString(
                    StringResources.key_search_text), searchText);
        }

        if(sortOrder != null) {
            outState.putInt(getResources().getString(StringResources.key_selected_sort),
                    sortOrder.ordinal());
        }

        outState.putBoolean(getResources().getString(StringResources.key_allow_contacts), allowContacts);
        outState.putBoolean(getResources().getString(StringResources.key_allow_private), allowPrivate);

        outState.putInt(getResources().getString(
                StringResources.key_selection_count_limit), selectionCountLimit);
        outState.putBoolean(getResources().getString(
                StringResources.key_is_group_invite), isGroupInvite);

        if(emailDomains != null) {
            outState.putStringArray(getResources().getString(
                    StringResources.key_email_domains), emailDomains);
        }

        // Saves the first visible row and that row's pixel top; with no child the offset key is
        // left out and onCreate falls back to 0.
        if(listView != null) {
            outState.putInt(getResources().getString(
                    StringResources.key_list_position), listView.getFirstVisiblePosition());
            View view = listView.getChildAt(0);
            if(view != null) {
                outState.putInt(getResources().getString(StringResources.key_list_offset), view.getTop());
            }
        }
    }

    /**
     * Shows the index only when the adapter is in select-all state, the source type is 2 and the
     * sort is by name; descending sort reverses the letters, and every other case hides it.
     */
    public final void updateAlphabetChooser() {
        if(adapter == null) return;
        if(alphabetChooser == null) return;

        if(adapter.isSelectedAll() && userSourceType == 2) {
            if(sortOrder == SortOrder.NAME_ASCENDING || sortOrder == SortOrder.NAME_DESCENDING) {
                alphabetChooser.setVisibility(View.VISIBLE);
                alphabetChooser.setReversed(sortOrder == SortOrder.NAME_DESCENDING);
                return;
            }
        }

        alphabetChooser.setVisibility(View.GONE);
    }

    @Override
    public final void scrollToLetter(char letter) {
        if(adapter == null) return;
        int scrollTo = -1;

        int pos = 0;
        ArrayList items = adapter.items;

        // With ascending sort '#' jumps to the top; otherwise it targets the first header whose
        // first character lies outside A to Z.
        if(letter == '#') {
            if(adapter.sortOrder == SortOrder.NAME_ASCENDING) {
                scrollTo = 0;
            }else {
                // First section header that is not a letter
                for(Object object : items) {
                    if(object instanceof String) {
                        String string = (String) object;
                        char c = string.charAt(0);
                        if(c < 'A' || c > 'Z') {
                            scrollTo = pos;
                            break;
                        }
                    }
                    pos++;
                }
            }
        }

        // Picks the header whose first character is nearest to the letter, keeping the earlier one
        // on ties: for 'C' with headers "A", "B", "D" the distances are 2, 1, 1, so "B" wins.
        if(scrollTo == -1) {
            pos = 0;
            int smallest = Integer.MAX_VALUE;
            boolean hasStart = false;

            for(Object object : items) {
                if(object instanceof String) {
                    String string = (String) object;
                    char c = string.charAt(0);
                    if(c > letter) hasStart = true;
                    int diff = Math.abs(letter - c);
                    if(diff < smallest) {
                        smallest = diff;
                        scrollTo = pos;
                    }
                }
                pos++;
            }

            // When no header starts after the letter, the jump goes to the last row instead, e.g.
            // 'Z' with headers only up to "M".
            if(!hasStart) {
                scrollTo = items.size() - 1;
            }
        }

        if(scrollTo != -1) {
            listView.scrollToPositionWithOffset(scrollTo, 0);
        }

        // Jumping also drops focus from the search field and hides the soft keyboard.
        if(searchField != null && searchField.isFocused()) {
            searchField.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        searchField.getWindowToken(), 0);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if(adapter == null) return;
        // Lowercased with a fixed locale so the stored query compares equal across calls; an
        // unchanged query returns at once.
        String search = text.toString().toLowerCase(Locale.FRENCH);
        if(search.equals(searchText)) return;

        searchText = search;

        String filterText = adapter.filterText;
        if(filterText == null || !filterText.equals(search)) {
            adapter.filterText = search;
            // Only source type 2 filters immediately; other types just store the text in the
            // adapter.
            if(adapter.sourceType == 2) {
                adapter.applyFilter();
            }
        }

        if(userSourceType == 1) {
            // For source type 1 a reload is triggered only by an empty query or one longer than
            // two characters: typing "abc" gives "a" and "ab" the else branch and posts the reload
            // at "abc".
            if (searchText.length() > 2 || searchText.isEmpty() && userSourceType == 1) {
                //Reloading of list after delay
                searchRequestId = 0;
                // Clearing searchPaused lets startSearch run when the delayed runnable fires.
                searchPaused = false;

                adapter.setLoading(false);

                boolean inviteMode = searchRequestId == 0;
                adapter.setRefreshing(inviteMode);

                adapter.setSelectedAll(false);

                // Any pending post is cancelled first, so quick typing runs a single reload 500 ms
                // after the last qualifying change.
                if (searchRunnable != null) searchField.removeCallbacks(searchRunnable);
                View searchLayout = searchField;
                if (searchRunnable == null) searchRunnable = new ActivityRunnable(this, 1);
                searchLayout.postDelayed(searchRunnable, 500L);

            }else {
                // Queries of one or two characters clear the search results; if no rows remain,
                // select-all is turned on.
                adapter.clearSearch();
                adapter.setLoading(false);
                if(adapter.items.size() == 0) {
                    adapter.setSelectedAll(true);
                }
            }
        }else {
            // Other source types only re-apply select-all when it is already on.
            if(adapter.isSelectedAll()) adapter.setSelectedAll(true);
        }
    }

    /**
     * When true, startSearch returns without searching; each qualifying text change clears it.
     */
    public boolean searchPaused;

    /**
     * Created on first use and then reused, so removeCallbacks can cancel the earlier post.
     */
    public ActivityRunnable searchRunnable;

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public void onEvent(ChatStatusMessage event) {
        Chat chat = event.getChat();
        if(chat == null) return;

        // Reacts only to member updates of the chat this screen edits.
        if(chatId >= 1 && chat.getId() == chatId
                && event.getEventType() == ChatStatusMessage.EventType.MEMBERS_UPDATED) {
            // Current members are taken out of every adapter list, so they can no longer be chosen
            // or stay selected.
            ArrayList<UserInfo> userInfos = ChatManager2.getChatUsers(chat);
            for(UserInfo userInfo : userInfos) {
                adapter.users.remove(userInfo);
                adapter.filteredUsers.remove(userInfo);
                adapter.selectedUsers.remove(userInfo);
                adapter.hiddenUsers.remove(userInfo);
                adapter.items.remove(userInfo);
                adapter.notifyDataSetChanged();
                adapter.notifySelectionChanged();
            }
        }
    }

    @Override
    public void onEvent(AccountStatusMessage event) {
        // Only CURRENT events switch the account.
        if(event.getEventType() == AccountStatusMessage.EventType.CURRENT) {
            applyAccount(event.getAccount());
        }
    }

    public final void applyAccount(Account account) {
        if(account == null) return;

        // A private account closes the screen; a logged-out session closes it for source types 1
        // and 2.
        if(account.isPrivateAccount()) {
            finish();
            return;
        }

        if(!sessionManager.isLoggedIn()) {
            if(userSourceType == 2 || userSourceType == 1) {
                finish();
                return;
            }
        }

        this.account = account;

        // For an existing chat the chat's own settings replace the allowContacts and allowPrivate
        // values read from extras.
        if(chatId != -1) {
            DatabaseCache cache = DatabaseCache.getInstance();
            Chat chat = cache.getChat(chatId);
            allowContacts = chat.isAllowContacts();
            allowPrivate = chat.isAllowPrivate();
        }

        // A saved user-id list is resolved and posted to the UI thread as a TaskRunnable with code
        // 19; without it a ViewRunnable is posted.
        Bundle extras = getExtrasBundle();
        long[] userIds = extras.getLongArray(getResources().getString(StringResources.key_user_ids));
        if(userIds != null) {
            DatabaseCache cache = DatabaseCache.getInstance();
            ArrayList<UserInfo> userInfos = cache.getUserInfos(userIds);
            runOnUiThread(new TaskRunnable(19, this, userInfos));
        }else {
            runOnUiThread(new ViewRunnable(this));
        }
    }

    /**
     * Static entry point for the delayed search; it needs an account and a controller and does
     * nothing while searchPaused is set.
     */
    public static void startSearch(AddParticipantsActivity baseActivity, boolean forceSearch) {
        if(baseActivity.account == null
                || baseActivity.controller == null)
            return;

        if(baseActivity.searchPaused)
            return;

        String search;
        // An empty query becomes the wildcard "*"; one or two characters stop here, e.g. "ab"
        // returns and "abc" searches.
        if(baseActivity.searchText.isEmpty()) {
            search = "*";

        }else if(baseActivity.searchText.length() > 2) {
            search = baseActivity.searchText;

        } else {
            return;
        }

        // An ActivityRunnable with code 2 is posted to the UI thread before the background
        // TaskRunnable with code 21 starts with the query.
        if(baseActivity.searchThread == null || forceSearch) {
            baseActivity.runOnUiThread(new ActivityRunnable(baseActivity, 2));

            Runnable runnable = new TaskRunnable(21, baseActivity, search);
            baseActivity.searchThread = new Thread(runnable);
            baseActivity.searchThread.start();
        }
    }

    @Override
    public final void updateMembersLeft(int selectedSize) {
        if(membersLeftText != null) {
            if(selectionCountLimit != -1) {
                // With a limit of 10 and 7 selected this gives 3 and the text "(3 …)"; at 10 or
                // more selected a different bracketed message is used.
                int countLeft = selectionCountLimit - selectedSize;
                String text;
                if(countLeft > 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("(");
                    builder.append(countLeft);
                    builder.append(" ");
                    builder.append(getResources().getString(R.string.hash_5ee15ca86d88657de8445588071914c9));
                    builder.append(")");
                    text = builder.toString();
                }else {
                    text = "(" + getResources().getString(
                            R.string.hash_2cb1c75873e53b341cafbaa2c42d1986) + ")";
                }
                membersLeftText.setText(text);
            }
        }

        if(searchField != null) {
            if(searchField.isFocused()) {
                searchField.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            searchField.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public final void showSelectionLimitDialog() {
        StringBuilder builder = new StringBuilder();
        builder.append(getResources().getString(
                R.string.hash_cc1c413b9fc3ffb8162f53e15bb2f873));
        builder.append(" ");
        builder.append("(");
        builder.append(selectionCountLimit);
        builder.append(")");
        ChatHelper.showCustomToast(this, builder.toString(), false, true);
    }

    @Override
    public void onEvent(PermissionMessage event) {
        // Only READ_CONTACTS results are handled; a grant posts an ActivityRunnable with code 3
        // and starts a TaskRunnable with code 18 on a new thread with the current account, a
        // denial posts an ActivityRunnable with code 0.
        if(event.getPermissionRequestType() == PermissionRequestType.READ_CONTACTS) {
            if (event.isGranted()) {
                Account account = this.account;
                runOnUiThread(new ActivityRunnable(this, 3));
                new Thread(new TaskRunnable(18, this, account)).start();
            } else {
                runOnUiThread(new ActivityRunnable(this, 0));
            }
        }
    }
}
