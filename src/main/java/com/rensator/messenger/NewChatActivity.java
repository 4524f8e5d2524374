/*
 * Runs the screen for starting a new group chat, with a subject field, a members input fed by
 * suggestions and a picker screen, privacy toggles, auto-close and expiry options, and
 * mail-forwarding toggles. onCreate fills every view from the launch extras, registers for
 * account-status events and starts account updates through AccountUpdateRunnable. The members
 * state lives in shared lists: selected users, invite entities and available users, each with a
 * stashed twin for entries hidden by the privacy toggles. applyPrivacyFilters moves entries
 * between each pair, updateMembersText rebuilds the input from the two member lists, and
 * canAddParticipant caps their combined size. Picker results return through onActivityResult under
 * request code 10.
 */
package com.rensator.messenger;

import app.clicks.ActionSheet;
import app.clicks.ClickHandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.rensator.android.library.R;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.EmblemView;
import com.rensator.messenger.components.InputFieldView;
import com.rensator.messenger.components.MultiInputFieldView;
import com.rensator.messenger.components.OptionText;
import com.rensator.messenger.components.OptionToggle;

import app.picker.SubjectTextWatcher;
import picker.SuggestionClickListener;

import java.util.ArrayList;

import app.config.AppConfig2;
import config.ParcelableEntity;
import config.ThemeColor;

import app.emoji.ChatCallState;
import app.emoji.EventDispatcher;

import types.UserType;

import app.error.MissingModelException;

import app.chat.util2.ChatHelper;

import app.conference.UserSpan;

import ui.AccountUpdateRunnable;
import app.ui.BaseActivity;
import app.ui.StringResources;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.LayoutResources;
import ui.ProgressRunnable;
import app.ui.ResourceIds;

import settings.SuggestionAdapter;

import app.ui2.DurationPopup;

import app.store.DatabaseCache;


/**
 * Implements the account listener so that onEvent receives account-status messages once onCreate
 * has registered the activity with the EventDispatcher.
 */
public class NewChatActivity extends BaseActivity implements AccountStatusMessage.AccountListener {

    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }

    public RelativeLayout rootLayout;
    public MultiInputFieldView membersInput;
    public CustomTextView membersLeftText;
    public LinearLayout advancedSettingsLayout;

    public InputFieldView subjectField;
    public ActionSheet dropDownPopup;

    public OptionToggle allowContactsToggle;
    public OptionToggle allowPrivateToggle;
    public OptionToggle canAddMembersToggle;
    public boolean autoCloseEnabled;
    /**
     * Counted in days and converted to milliseconds only for display; it is saved and restored
     * alongside autoCloseEnabled.
     */
    public int autoCloseAfterDays;
    public OptionText inactivityTimeOption;
    public boolean autoExpireEnabled;
    /**
     * Counted in seconds, unlike autoCloseAfterDays; it is converted to milliseconds only for
     * display.
     */
    public int autoExpireAfterSeconds;
    public OptionText expireTimeOption;

    public LinearLayout forwardMailLayout;
    public OptionToggle mailConversationToggle;
    public OptionToggle forwardAllOwnerToggle;
    public OptionToggle forwardAllContactsToggle;
    public OptionToggle forwardAllCoworkersToggle;

    public ActionButton createButton;

    public DurationPopup popupWindow;

    /**
     * The invite list and its stash are disjoint: applyPrivacyFilters moves entries between them
     * and never holds one in both.
     */
    public ArrayList<ParcelableEntity> inviteUsers;
    public ArrayList<ParcelableEntity> stashedInviteUsers;
    /**
     * Selected users are removed from suggestionAdapter when added, and onActivityResult gives
     * them back to it when the picker replaces the selection.
     */
    public ArrayList<UserInfo> selectedUsers;
    public ArrayList<UserInfo> stashedUsers;
    /**
     * Available users are the pool for suggestions, and the stash holds those hidden by the
     * current privacy toggles so they can return when the toggles allow them again.
     */
    public ArrayList<UserInfo> stashedAvailableUsers;
    public ArrayList<UserInfo> availableUsers;
    public SuggestionAdapter suggestionAdapter;

    /**
     * When true, onCreate and onEvent skip the background AccountUpdateRunnable. It is saved in
     * the instance state so a recreated screen does not repeat that work.
     */
    public boolean membersLoaded;
    /**
     * A value of -1 turns off every limit check. Otherwise selected plus invite entries must stay
     * below it, and the picker and the limit toast are given this value plus one. At 0,
     * canAddParticipant returns false even when nothing is selected.
     */
    public int selectionCountLimit;

    /**
     * onCreate finishes when this state is inactive, and its settings decide whether the advanced
     * and mail sections are shown.
     */
    public ChatCallState session;

    @Override
    public final int getLayoutId() {
        return android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_new_chat);

        // Returning early leaves every list and view field null. onDestroy still runs, but it only
        // touches the dispatcher and the popups, both of which are null-checked.
        session = ChatCallState.getInstance(this);
        if(!session.isActive()) {
            finish();
            return;
        }

        inviteUsers = new ArrayList<>();
        stashedInviteUsers = new ArrayList<>();

        selectedUsers = new ArrayList<>();
        stashedUsers = new ArrayList<>();
        stashedAvailableUsers = new ArrayList<>();
        availableUsers = new ArrayList<>();

        rootLayout = findViewById(ResourceIds.new_chat_layout);
        rootLayout.setBackgroundColor(ChatHelper.getColorCompat(getResources(), ColorIds.list_background));

        final ImageView backButton = findViewById(ResourceIds.new_chat_back_button);
        android.support.v4.media.session.ThemeColors.setColorBackground(backButton, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        backButton.setOnClickListener(new ProgressRunnable(this, 2));

        final CustomTextView activityLabel = findViewById(ResourceIds.new_chat_activity_label);
        activityLabel.setText(AppConfig2.getInstance().newChatTitle);
        activityLabel.setBackgroundColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN));

        // Caps the scroll view at the smaller of the list maximum and the screen. For example,
        // with a 600 px maximum the width is 600 on a 1080 px screen and 480 on a 480 px screen.
        final int windowWidth = getResources().getDisplayMetrics().widthPixels;
        final int maxWidth = Math.min(getResources().getDimensionPixelSize(DimenIds.list_max_width), windowWidth);
        final ScrollView scrollView = findViewById(ResourceIds.new_chat_scroll_view);
        scrollView.getLayoutParams().width = maxWidth;

        subjectField = findViewById(ResourceIds.new_chat_subject);
        subjectField.setLabel(AppConfig2.getInstance().subjectLabel, true);
        subjectField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        final EmblemView addMembersButton = findViewById(ResourceIds.new_chat_members_add);
        addMembersButton.setClickable(true);
        addMembersButton.setEmblemColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.BUTTON));
        addMembersButton.setEmblemResId(DrawableIds.icon_plus_white);
        addMembersButton.setBackgroundResource(DrawableIds.white_button);
        addMembersButton.setOnClickListener(new ProgressRunnable(this, 0));

        suggestionAdapter = new SuggestionAdapter(this, LayoutResources.user_suggestion_drop_down_style);

        membersInput = findViewById(ResourceIds.new_chat_members_input);
        final int membersLabelResId = R.string.hash_07e178fe45927178fb2722b14e3e9d6b;
        if(membersLabelResId != -1) {
            membersInput.setLabel(membersInput.context.getResources().getString(membersLabelResId));
        } else {
            membersInput.setLabel(null);
        }
        // The visible-password variation with the no-suggestions flag keeps the keyboard from
        // offering its own completions, so only the adapter's drop-down proposes members.
        membersInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        membersInput.setSingleLine(false);
        // A threshold of 1 opens the drop-down after the first typed character.
        membersInput.setThreshold(1);
        membersInput.setAdapter(suggestionAdapter);
        // The comma tokenizer matches the "id," tokens that updateMembersText writes, so each
        // member chip ends at its comma.
        membersInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        membersInput.inputField.addTextChangedListener(new SubjectTextWatcher(1, this));
        membersInput.setOnItemClickListener(new SuggestionClickListener(this, 2));

        membersLeftText = findViewById(ResourceIds.new_chat_members_left);

        advancedSettingsLayout = findViewById(ResourceIds.new_chat_advanced_settings_layout);

        // This toggle is always on and cannot be changed, so it is neither a field nor written to
        // the saved state.
        final OptionToggle allowPeopleToggle = findViewById(ResourceIds.new_chat_allow_coworkers);
        allowPeopleToggle.setText(AppConfig2.getInstance().allowCoworkersText);
        allowPeopleToggle.setOn(true);
        allowPeopleToggle.setEnabled(false);

        allowContactsToggle = findViewById(ResourceIds.new_chat_allow_contacts);
        allowContactsToggle.setText(AppConfig2.getInstance().allowContactsText);
        allowContactsToggle.setOnClickListener(new ProgressRunnable(this, 3));

        allowPrivateToggle = findViewById(ResourceIds.new_chat_allow_private);
        allowPrivateToggle.setText(AppConfig2.getInstance().allowPrivateText);
        allowPrivateToggle.setOnClickListener(new ProgressRunnable(this, 4));

        canAddMembersToggle = findViewById(ResourceIds.new_chat_members_add_members);
        canAddMembersToggle.setText(R.string.hash_372792371e56761bb9486e7fb75e5449);
        // This default is replaced below by the extras value, which also defaults to true.
        canAddMembersToggle.setOn(true);

        inactivityTimeOption = findViewById(ResourceIds.new_chat_inactivity_time);
        inactivityTimeOption.setText(R.string.hash_ca8c7ec2b341778e0448b0abbd546610);
        // The default chosen label stays in place unless the extras enable auto-close; the expiry
        // option below follows the same pattern.
        inactivityTimeOption.setChosen(R.string.hash_b092e22b0fbe4cd8b900adc3c88242ba);
        inactivityTimeOption.setOnClickListener(new ClickHandler(3, this, inactivityTimeOption));

        expireTimeOption = findViewById(ResourceIds.new_chat_expire_time);
        expireTimeOption.setText(R.string.hash_586348707fce831f4ace1bf406c7ef84);
        expireTimeOption.setChosen(R.string.hash_0238864729430361a6877dd0edfb2df2);
        expireTimeOption.setOnClickListener(new ClickHandler(3, this, expireTimeOption));

        findViewById(ResourceIds.new_chat_expire_divider);

        forwardMailLayout = rootLayout.findViewById(ResourceIds.new_chat_forward_mail_layout);
        mailConversationToggle = rootLayout.findViewById(ResourceIds.new_chat_mail_conversation_toggle);
        mailConversationToggle.setText(R.string.hash_ef70dfce25f0fee178490ca3c1977b81);
        mailConversationToggle.setOnClickListener(new ProgressRunnable(this, 5));
        forwardAllOwnerToggle = rootLayout.findViewById(ResourceIds.new_chat_forward_all_owner);
        forwardAllOwnerToggle.setText(R.string.hash_072b19847c991951ccfce14201247eca);
        forwardAllContactsToggle = rootLayout.findViewById(ResourceIds.new_chat_forward_all_contacts);
        forwardAllContactsToggle.setText(R.string.hash_61598f2e2ebdc586b28cfdd69d4c11fb);
        forwardAllCoworkersToggle = rootLayout.findViewById(ResourceIds.new_chat_forward_all_coworkers);
        forwardAllCoworkersToggle.setText(R.string.hash_05b61a6c0c95600944ad7b0f1479aedd);

        createButton = findViewById(ResourceIds.new_chat_create_button);
        createButton.setText(AppConfig2.getInstance().createText);
        createButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
        createButton.setOnClickListener(new ProgressRunnable(this, 1));

        // The keys read below are the same ones onSaveInstanceState writes, so saved values and
        // launch values are restored the same way.
        final Bundle extras = getExtrasBundle();
        final long[] userIds = extras.getLongArray(getResources().getString(StringResources.key_selected_users));
        // Users from the extras are added without a limit check, unlike the picker results in
        // onActivityResult.
        if(userIds != null) {
            ArrayList<UserInfo> userInfos = DatabaseCache.getInstance().getUserInfos(userIds);
            selectedUsers.addAll(userInfos);
        }
        final Parcelable[] inviteUsers = extras.getParcelableArray(getResources().getString(StringResources.key_invite_users));
        if(inviteUsers != null) {
            for (Parcelable inviteUser : inviteUsers) {
                // Each array element must be a ParcelableEntity; any other type throws
                // ClassCastException on this cast.
                this.inviteUsers.add((ParcelableEntity) inviteUser);
            }
        }

        final String chatSubject = extras.getString(getResources().getString(StringResources.key_chat_subject), "");
        subjectField.setText(chatSubject);

        // These toggles default to on when the key is absent, while the mail toggles below default
        // to off.
        allowContactsToggle.setOn(extras.getBoolean(getResources().getString(StringResources.key_allow_contacts), true));
        allowPrivateToggle.setOn(extras.getBoolean(getResources().getString(StringResources.key_allow_private), true));
        canAddMembersToggle.setOn(extras.getBoolean(getResources().getString(StringResources.key_members_can_add_members), true));

        autoCloseEnabled = extras.getBoolean(getResources().getString(StringResources.key_chat_auto_close), false);
        autoCloseAfterDays = extras.getInt(getResources().getString(StringResources.key_chat_auto_close_after), 0);
        if(autoCloseEnabled) {
            // The multiplication uses a long so large values do not overflow an int. For example,
            // 30 days gives 2,592,000,000 ms, which is above Integer.MAX_VALUE (2,147,483,647).
            inactivityTimeOption.setChosen(app.chat.util.ChatHelper.formatTimeAgo(getResources(), autoCloseAfterDays * 86400000L));
        }

        autoExpireEnabled = extras.getBoolean(getResources().getString(StringResources.key_chat_auto_expire), false);
        autoExpireAfterSeconds = extras.getInt(getResources().getString(StringResources.key_chat_auto_expire_after), 0);
        if(autoExpireEnabled) {
            // Seconds become milliseconds for the formatter; for example, 86400 seconds becomes
            // 86,400,000 ms.
            expireTimeOption.setChosen(app.chat.util.ChatHelper.formatTimeAgo(getResources(), autoExpireAfterSeconds * 1000L));
        }

        mailConversationToggle.setOn(extras.getBoolean(getResources().getString(StringResources.key_chat_mail_conversation), false));
        forwardAllOwnerToggle.setOn(extras.getBoolean(getResources().getString(StringResources.key_chat_forward_all_owner), false));
        forwardAllContactsToggle.setOn(extras.getBoolean(getResources().getString(StringResources.key_chat_forward_all_contacts), false));
        forwardAllCoworkersToggle.setOn(extras.getBoolean(getResources().getString(StringResources.key_chat_forward_all_coworkers), false));
        membersLoaded = extras.getBoolean(getResources().getString(StringResources.key_loaded), false);

        // updateMembersText also refreshes the remaining-members label, so with no members the
        // label keeps its layout text.
        if(!selectedUsers.isEmpty() || !this.inviteUsers.isEmpty())
            updateMembersText();

        // The advanced section is shown only when the settings exist, the session is active and
        // the feature flag is set.
        if(session.settings == null || !session.isActive() || !session.settings.getFeatureAdvancedThreadSettings())
            advancedSettingsLayout.setVisibility(View.GONE);
        else
            advancedSettingsLayout.setVisibility(View.VISIBLE);

        // This must run after the mail toggle is restored, because the forwarding layout's
        // visibility depends on that toggle.
        updateMailConversationVisibility();

        // The activity registers before it reads the current account, so an account reported after
        // this point still arrives through onEvent. One AccountUpdateRunnable mode runs on the UI
        // thread, and the other runs on a new thread unless members are already loaded.
        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());
        final Account account = controller.getCurrentAccount();
        if(account != null) {
            runOnUiThread(new AccountUpdateRunnable(this, account, 0));
            if(!membersLoaded)
                new Thread(new AccountUpdateRunnable(this, account, 1)).start();
        }
    }

    @Override
    public final void onDestroy() {
        // Unregisters the listener added in onCreate. It then closes any popup that is still
        // showing, so that no window outlives the activity.
        EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());

        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (dropDownPopup != null
                && dropDownPopup.popupWindow.isShowing()) {
            dropDownPopup.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onEvent(AccountStatusMessage message) {
        if(message.getEventType() == AccountStatusMessage.EventType.CURRENT) {
            final Account account = message.getAccount();
            runOnUiThread(new AccountUpdateRunnable(this, account, 0));
            if(!membersLoaded)
                new Thread(new AccountUpdateRunnable(this, account, 1)).start();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 is the one openAddParticipants uses. Cancelled results and results
        // without data leave the selection untouched.
        if(requestCode != 10 || resultCode != Activity.RESULT_OK || data == null)
            return;

        final Bundle extras = data.getExtras();
        if(extras == null)
            return;

        // A selection that was not empty counts as changed, because clearing it below already
        // alters the input text.
        boolean changed = !selectedUsers.isEmpty() || !inviteUsers.isEmpty();

        // The picker's result replaces the selection rather than merging with it. For example,
        // with {A, B} selected and {B, C} returned, A and B go back to the suggestions and B and C
        // are then removed, so only A stays suggested.
        suggestionAdapter.addAll(selectedUsers);
        selectedUsers.clear();
        inviteUsers.clear();

        final long[] userIds = extras.getLongArray(getResources().getString(StringResources.key_selected_users));
        if(userIds != null) {
            final ArrayList<UserInfo> userInfos = DatabaseCache.getInstance().getUserInfos(userIds);
            for(UserInfo userInfo : userInfos) {
                // The limit is checked before each addition. When it is reached, the toast appears
                // once and the ids left in the result are dropped.
                if(!canAddParticipant()) {
                    showLimitReached(true);
                    break;
                }
                // Duplicate ids in the result are skipped; this relies on UserInfo equality.
                if(!selectedUsers.contains(userInfo)) {
                    selectedUsers.add(userInfo);
                    suggestionAdapter.remove(userInfo);
                    changed = true;
                }
            }
        }

        final Parcelable[] inviteUsers = extras.getParcelableArray(getResources().getString(StringResources.key_invite_users));
        if(inviteUsers != null) {
            for (Parcelable inviteUser : inviteUsers) {
                // Invites share the count with selected users, so the users added above use up the
                // limit first.
                if(!canAddParticipant()) {
                    showLimitReached(true);
                    break;
                }
                ParcelableEntity entity = (ParcelableEntity) inviteUser;
                if(!this.inviteUsers.contains(entity)) {
                    this.inviteUsers.add(entity);
                    changed = true;
                }
            }
        }

        // The text, suggestions and caret are refreshed only if the selection was non-empty before
        // or at least one entry was added.
        if(changed) {
            updateMembersText();
            suggestionAdapter.notifyDataSetChanged();
            // Moves the caret to the end of the rebuilt text so that typing continues after the
            // last chip.
            if(membersInput.getText().length() > 0)
                membersInput.setSelection(membersInput.getText().length());
        }
    }

    // Opens the participant picker, or shows the limit message when no more members can be added
    public static void openAddParticipants(NewChatActivity activity, String searchText) {
        // Nothing happens, neither the picker nor a toast, when there is no current account or its
        // user cannot be loaded.
        if(activity.canAddParticipant()) {
            final Intent intent = new Intent(activity, AddParticipantsActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putBoolean(activity.getResources().getString(StringResources.key_is_group_invite), true);
            bundle.putInt(activity.getResources().getString(StringResources.key_user_source_type), 0);
            final long[] selectedUserIds = ChatHelper.getUserIds(activity.selectedUsers);

            final Account account = activity.controller.getCurrentAccount();
            UserInfo user = null;
            if(account != null) {
                try {
                    user = account.getUser();
                } catch (MissingModelException e) {
                    user = null;
                }
            }
            if(user != null) {
                // The current user's id is passed as hidden so the picker never lists them.
                final long[] hideUserIds = {user.getId()};
                bundle.putLongArray(activity.getResources().getString(StringResources.key_selected_users), selectedUserIds);
                bundle.putInt(activity.getResources().getString(StringResources.key_selection_count_limit), activity.selectionCountLimit + 1);
                bundle.putLongArray(activity.getResources().getString(StringResources.key_hide_users), hideUserIds);
                bundle.putLongArray(activity.getResources().getString(StringResources.key_hide_users), hideUserIds);
                // The invite array is added only when the helper returns one, so the picker may
                // receive no invite key at all.
                final Parcelable[] inviteUserArray = ChatHelper.toParcelableArray(activity.inviteUsers);
                if(inviteUserArray != null) {
                    bundle.putParcelableArray(activity.getResources().getString(StringResources.key_invite_users), inviteUserArray);
                }
                // The current privacy toggles are passed along with the selection.
                bundle.putBoolean(activity.getResources().getString(StringResources.key_allow_contacts), activity.allowContactsToggle.toggleButton.on);
                bundle.putBoolean(activity.getResources().getString(StringResources.key_allow_private), activity.allowPrivateToggle.toggleButton.on);
                if(searchText != null && !searchText.isEmpty()) {
                    bundle.putString(activity.getResources().getString(StringResources.key_search_text), searchText);
                }
                intent.putExtras(bundle);
                // Code 10 routes the result back to onActivityResult.
                activity.startActivityForResult(intent, 10);
            }
        } else {
            activity.showLimitReached(true);
        }
    }

    /**
     * For example, with a limit of 5, three selected users and two invites give a count of 5, so
     * the method returns false; with only one invite the count is 4 and it returns true.
     */
    public final boolean canAddParticipant() {
        if(selectionCountLimit == -1)
            return true;

        final int count = selectedUsers.size() + inviteUsers.size();
        if(count >= selectionCountLimit)
            return false;

        return true;
    }

    /**
     * Every call in this class passes true. The toast shows the limit plus one, so a limit of 9
     * appears as "(10)".
     */
    public final void showLimitReached(boolean ownerLimit) {
        final String message;
        if(ownerLimit) {
            message = getResources().getString(R.string.hash_a59d1923f243fc7634579a549ecdb399);
        } else {
            message = getResources().getString(R.string.hash_cc1c413b9fc3ffb8162f53e15bb2f873);
        }
        ChatHelper.showCustomToast(this, message + " (" + (selectionCountLimit + 1) + ")", false, true);
    }

    public static void applyPrivacyFilters(NewChatActivity activity) {
        final boolean allowContacts = activity.allowContactsToggle.toggleButton.on;
        final boolean allowPrivate = activity.allowPrivateToggle.toggleButton.on;
        // With both toggles on, all stashed entries come back. Available users return without a
        // limit check, while selected users and invites return one by one until the limit is
        // reached.
        if(allowContacts && allowPrivate) {
            // Move back users
            activity.availableUsers.addAll(activity.stashedAvailableUsers);
            activity.stashedAvailableUsers.clear();
            for(UserInfo userInfo : activity.stashedUsers) {
                if(!activity.canAddParticipant()) {
                    activity.showLimitReached(true);
                    break;
                }
                activity.selectedUsers.add(userInfo);
            }
            // The stash is cleared even when the limit stopped the loop, so the entries not
            // restored leave both lists.
            activity.stashedUsers.clear();
            for(ParcelableEntity entity : activity.stashedInviteUsers) {
                if(!activity.canAddParticipant()) {
                    activity.showLimitReached(true);
                    break;
                }
                activity.inviteUsers.add(entity);
            }
            activity.stashedInviteUsers.clear();
        } else {
            // First check selected users
            final ArrayList<UserInfo> selectedList = new ArrayList<>(activity.selectedUsers);
            activity.selectedUsers.clear();
            selectedList.addAll(activity.stashedUsers);
            activity.stashedUsers.clear();

            for(final UserInfo userInfo : selectedList) {
                if ((!allowContacts && userInfo.getType() == UserType.CONTACT)
                        || (!allowPrivate && userInfo.getType() == UserType.PRIVATE)) {
                    activity.stashedUsers.add(userInfo);
                } else {
                    activity.selectedUsers.add(userInfo);
                }
            }

            // Then check available users
            final ArrayList<UserInfo> availableList = new ArrayList<>(activity.availableUsers);
            activity.availableUsers.clear();
            availableList.addAll(activity.stashedAvailableUsers);
            activity.stashedAvailableUsers.clear();

            for(final UserInfo userInfo : availableList) {
                if ((!allowContacts && userInfo.getType() == UserType.CONTACT)
                        || (!allowPrivate && userInfo.getType() == UserType.PRIVATE)) {
                    activity.stashedAvailableUsers.add(userInfo);
                } else {
                    activity.availableUsers.add(userInfo);
                }
            }

            // Finally check invite users
            final ArrayList<ParcelableEntity> inviteList = new ArrayList<>(activity.inviteUsers);
            activity.inviteUsers.clear();
            inviteList.addAll(activity.stashedInviteUsers);
            activity.stashedInviteUsers.clear();

            for(final ParcelableEntity parcelableEntity : inviteList) {
                // Invite entities are filtered by their type field rather than by UserType: type 2
                // is stashed when contacts are disallowed, and type 3 when private users are
                // disallowed.
                if ((!allowContacts && parcelableEntity.type == 2)
                        || (!allowPrivate && parcelableEntity.type == 3)) {
                    activity.stashedInviteUsers.add(parcelableEntity);
                } else {
                    activity.inviteUsers.add(parcelableEntity);
                }
            }
        }
        activity.updateMembersText();
        if(activity.membersInput.getText().length() > 0)
            activity.membersInput.setSelection(activity.membersInput.getText().length());

        // Suggestions are the available users minus the selected ones, and invite entities are
        // never suggested. remove drops only the first equal entry, so a user listed twice as
        // available still appears once.
        final ArrayList<UserInfo> availableSuggestions = new ArrayList<>(activity.availableUsers);
        for(UserInfo userInfo : activity.selectedUsers) {
            availableSuggestions.remove(userInfo);
        }

        // Add all non-selected user to the suggestion adapter
        activity.suggestionAdapter.clear();
        for(UserInfo userInfo : availableSuggestions) {
            activity.suggestionAdapter.add(userInfo);
        }
        activity.suggestionAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one "id," token per member, invites first and then selected users. Each token is
     * wrapped in a UserSpan that shows the name. setText replaces the whole input, so any
     * half-typed search text is discarded.
     */
    public final void updateMembersText() {
        updateMembersLeftLabel();

        CharSequence displayText = "";
        for(final ParcelableEntity account : inviteUsers) {
            // A null id leaves a bare "," token.
            String identifier = (account.id != null ? account.id : "") + ",";
            String detail = account.email != null ? account.email : "";
            // When the e-mail is empty, the nickname is used instead. When both are null, the name
            // is shown as "Name ()".
            if(detail.isEmpty()) {
                detail = account.nickname != null ? account.nickname : "";
            }
            // For example, a display name of "Ann" with an empty e-mail and the nickname "ann1"
            // produces "Ann (ann1)".
            String name = account.getDisplayName() + " (" + detail + ")";

            final UserSpan span = new UserSpan(this, name);
            final Spannable result = ChatHelper.toSpannable(identifier);
            // The span covers the whole token including its comma, so the tokenizer and the chip
            // cover the same range.
            ChatHelper.setSpanSafe(result, span, 0, identifier.length());
            displayText = TextUtils.concat(displayText, result);
        }
        for(final UserInfo user : selectedUsers) {
            // Selected users are keyed by their numeric id, so user 42 becomes the token "42,"
            // labelled with the user's toString text.
            String identifier = user.getId() + ",";
            String name = user.toString();

            final UserSpan span = new UserSpan(this, name);
            final Spannable result = ChatHelper.toSpannable(identifier);
            ChatHelper.setSpanSafe(result, span, 0, identifier.length());
            displayText = TextUtils.concat(displayText, result);
        }
        membersInput.setText(displayText);
    }

    public final void updateMembersLeftLabel() {
        // With no limit, the label is left as it is.
        if(selectionCountLimit == -1)
            return;
        final int selectedCount = selectedUsers.size();
        final int inviteCount = inviteUsers.size();
        // For example, a limit of 5 with two selected users and one invite gives 2, which is shown
        // with its suffix; zero or a negative count shows the other string.
        final int count =  selectionCountLimit - (selectedCount + inviteCount);
        if(count > 0)
            membersLeftText.setText(count + " " + getResources().getString(R.string.hash_d1dee87d2236aa04346e61a4a0b5088b));
        else
            membersLeftText.setText(R.string.hash_45f25787952c97d6d5d4bb67820d262c);
    }

    public final void updateMailConversationVisibility() {
        // The toggle and the forwarding layout are both hidden unless mail sending is enabled.
        // Otherwise the forwarding options appear only while the toggle is on.
        if(session.settings == null || !session.isActive() || !session.settings.getMailConversationSend()) {
            mailConversationToggle.setVisibility(View.GONE);
            forwardMailLayout.setVisibility(View.GONE);
            return;
        }
        mailConversationToggle.setVisibility(View.VISIBLE);
        if(!mailConversationToggle.toggleButton.on) {
            forwardMailLayout.setVisibility(View.GONE);
        } else {
            forwardMailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup field is set, the back key dismisses the popup and is consumed instead
        // of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && popupWindow != null) {
            popupWindow.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that onCreate reads. The available users and all stashes are not
        // saved, so a recreated screen rebuilds them from the account updates.
        super.onSaveInstanceState(outState);

        outState.putString(getResources().getString(StringResources.key_chat_subject), subjectField.getText().toString());

        outState.putBoolean(getResources().getString(StringResources.key_allow_contacts), allowContactsToggle.toggleButton.on);
        outState.putBoolean(getResources().getString(StringResources.key_allow_private), allowPrivateToggle.toggleButton.on);
        outState.putBoolean(getResources().getString(StringResources.key_members_can_add_members), canAddMembersToggle.toggleButton.on);
        outState.putBoolean(getResources().getString(StringResources.key_chat_auto_close), autoCloseEnabled);
        outState.putInt(getResources().getString(StringResources.key_chat_auto_close_after), autoCloseAfterDays);
        outState.putBoolean(getResources().getString(StringResources.key_chat_auto_expire), autoExpireEnabled);
        outState.putInt(getResources().getString(StringResources.key_chat_auto_expire_after), autoExpireAfterSeconds);
        outState.putBoolean(getResources().getString(StringResources.key_chat_mail_conversation), mailConversationToggle.toggleButton.on);
        outState.putBoolean(getResources().getString(StringResources.key_chat_forward_all_owner), forwardAllOwnerToggle.toggleButton.on);
        outState.putBoolean(getResources().getString(StringResources.key_chat_forward_all_contacts), forwardAllContactsToggle.toggleButton.on);
        outState.putBoolean(getResources().getString(StringResources.key_chat_forward_all_coworkers), forwardAllCoworkersToggle.toggleButton.on);
        outState.putBoolean(getResources().getString(StringResources.key_loaded), membersLoaded);

        // The member arrays are stored only when the helpers return non-null, so onCreate's null
        // checks cover both absent keys.
        final long[] selectedUserIds = ChatHelper.getUserIds(selectedUsers);
        if(selectedUserIds != null) {
            outState.putLongArray(getResources().getString(StringResources.key_selected_users), selectedUserIds);
        }
        final Parcelable[] inviteUserIds = ChatHelper.toParcelableArray(this.inviteUsers);
        if(inviteUserIds != null) {
            outState.putParcelableArray(getResources().getString(StringResources.key_invite_users), inviteUserIds);
        }
    }
}
