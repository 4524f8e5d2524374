/*
 * Lets the user view and edit one chat's settings on pages of a ViewPager, with a scrollable row
 * of tab buttons above it, and sends any changes off when the screen finishes. onCreate looks up
 * the chat by the id in the launch extras and builds the tabs and pager. It then seeds a
 * ChatSettingsState from the chat, or from the extras when a saved state exists, and hands it to
 * the adapter, whose pages edit it. selectTab keeps the tab highlight and menuPos in step with the
 * pager, and onSaveInstanceState writes the keys that onCreate reads. When the activity is
 * finishing, onStop compares the edited state and subject draft with the chat and starts a
 * background DispatchTask for each part that differs. Two event listeners reload the chat and
 * refresh or close the screen.
 */
package com.rensator.messenger;

import app.task.DispatchTask;

import app.clicks.ActionSheet;

import app.pager.PageChangeListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.media.session.ThemeColors;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.R;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.DisclaimerUpdateMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.UnderlineButton;

import app.error.MissingModelException;
import app.store.DatabaseCache;
import app.emoji.EventDispatcher;
import app.pager.PageTypes;
import app.chat.settings.ChatSettingsPagerAdapter;
import app.ui.BaseActivity;
import app.ui.ChatSettingsAction;
import app.ui.ChatSettingsClickListener;
import app.ui.DimenIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;
import ui.TabClickListener;
import app.ui2.DatePopupWindow;
import app.ui2.DurationPopup;

import app.listeners.ItemSelectListener;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig2;
import app.chat.settings.ChatSettingsState;
import config.ParcelableEntity;
import config.ThemeColor;

/**
 * Added to the ViewPager as its page-change listener in onCreate, and registered with the
 * EventDispatcher for chat status and disclaimer messages once the chat and account are known.
 */
public class ChatSettingsActivity extends BaseActivity implements PageChangeListener, ChatStatusMessage.ChatStatusListener,
        DisclaimerUpdateMessage.DisclaimerUpdateListener {

    /**
     * The chat being edited. It is loaded from DatabaseCache in onCreate and replaced by the
     * cached copy whenever a ChatStatusMessage for the same chat arrives. It stays null until
     * onCreate finds it, so the methods that need it return early while it is null.
     */
    public Chat chat;
    /**
     * Starts false, is taken from the key_chat_is_modified launch extra, and is saved in
     * onSaveInstanceState. The back key passes it to the caller through finishWithResult.
     */
    public boolean isDataModified;
    /**
     * This class only sets it to -1 in onCreate.
     */
    public int selectedView;
    /**
     * The member limit of the chat, set when adding members reached it and shown with the
     * message that tells so.
     */
    public int savedIndex;

    /**
     * Built in code in onCreate and placed below the tab strip, filling the layout down to its
     * bottom edge.
     */
    public ViewPager viewPager;
    /**
     * Holds the editable ChatSettingsState and the subject draft; onSaveInstanceState and onStop
     * both read these from it.
     */
    public ChatSettingsPagerAdapter pagerAdapter;

    // Tabs
    public int menuPos;
    /**
     * Wraps the horizontal row of tab buttons so that tabs wider than maxWidth can scroll;
     * selectTab scrolls it to the chosen tab's left edge.
     */
    public HorizontalScrollView tabsScrollview;
    /**
     * One UnderlineButton per page type, at the same index as its pager page; only selectTab and
     * onCreate change which one is shown as selected.
     */
    public UnderlineButton[] tabs;

    /**
     * Root RelativeLayout of the content view; the tab strip and pager are added to it at runtime,
     * and the ActionSheet is anchored to it.
     */
    public RelativeLayout layout;
    /**
     * Built lazily by showPopup and cleared by dismissPopup; while it is non-null, onKeyDown
     * swallows the back key.
     */
    public ActionSheet actionSheet;
    /**
     * This class only reads it: a showing popup is closed by the first back press and again in
     * onDestroy.
     */
    public DurationPopup durationPopup;
    /**
     * While it is showing, back first returns it to mode 1 and only a later back press closes it.
     */
    public DatePopupWindow datePopupWindow;

    @Override
    public final int getLayoutId() {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    /**
     * Returns RESULT_OK with the chat id, the modified flag and a navigation target, then
     * finishes. The target is scheme mapped through PageTypes.ordinal; the back key passes scheme
     * 1. When chat is null nothing happens and the activity stays open.
     */
    public final void finishWithResult(final int scheme, final boolean isDataModified) {
        if(chat == null)
            return;

        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        // The keys come from string resources so that the caller and this activity read the same
        // names.
        bundle.putLong(getResources().getString(StringResources.key_chat_id), chat.getId());
        bundle.putBoolean(getResources().getString(StringResources.key_chat_is_modified), isDataModified);
        bundle.putInt(getResources().getString(StringResources.key_navigate_to), PageTypes.ordinal(scheme));
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the sheet only when none exists, so items counts only on the first call. For example,
     * showPopup(3) followed by showPopup(5) with no dismissPopup in between shows the sheet built
     * with 3 again.
     */
    public final ActionSheet showPopup(final int items) {
        if (actionSheet == null) {
            actionSheet = new ActionSheet(this, layout, items, 1);

            actionSheet.setItemSelectListener(new ItemSelectListener() {
                @Override
                public void onItemSelect(int id) {
                }
            });
        }

        actionSheet.show();

        return actionSheet;
    }

    /**
     * Closes the window only if it is showing, but always drops the reference. The next showPopup
     * therefore builds a new sheet with its own items argument.
     */
    public final void dismissPopup() {
        if (actionSheet != null) {
            if (actionSheet.popupWindow.isShowing()) {
                actionSheet.dismiss();
            }
            actionSheet = null;
        }
    }

    /**
     * Selects and scrolls to the new tab first, then clears the previous menuPos tab unless it is
     * the same index. An out-of-range index selects nothing but still becomes menuPos. With
     * menuPos 2, selectTab(0) selects tab 0, scrolls to its left edge, clears tab 2 and sets
     * menuPos 0. selectTab(-1) from menuPos 2 clears tab 2 and leaves no tab highlighted.
     */
    public final void selectTab(final int index) {
        if (index > -1) {
            if (index < tabs.length) {
                tabs[index].setSelected(true);
                int scroll = tabs[index].getLeft();
                tabsScrollview.scrollTo(scroll, 0);
            }// End of if
        }// End of if

        // Deselect
        if (menuPos != index && menuPos > -1) {
            // The bounds check guards menuPos values that earlier calls stored without a range
            // check.
            if (menuPos < tabs.length) {
                tabs[menuPos].setSelected(false);
            }// End of if
        }// End of if

        // Stored even when out of range, because onSaveInstanceState saves this exact value as the
        // starting page.
        menuPos = index;
    }

    /**
     * Handles only request code 10 with RESULT_OK, and returns early when chat, data or its extras
     * are missing. Users to add come from the id array, kept only when found in DatabaseCache and
     * not already in the chat. Invitations come from the parcel array, and both lists go to
     * DispatchTask 17 on a new thread.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Selected users to add to the chat
        if(requestCode == 10 && resultCode == Activity.RESULT_OK) {
            if(chat == null)
                return;

            if(data == null)
                return;

            final Bundle bundle = data.getExtras();
            if(bundle == null)
                return;

            // The current member list is fetched once and membership is tested with UserInfo
            // equality.
            final List<UserInfo> currentUsers = controller.getChatUsers(chat);
            final List<UserInfo> users = new ArrayList<>();

            final long[] userIds = bundle.getLongArray(getResources().getString(StringResources.key_selected_users));
            if(userIds != null) {
                for(long userId : userIds) {
                    final UserInfo userInfo = DatabaseCache.getInstance().getUserInfo(userId);
                    // Ids missing from the cache and users already in the chat are dropped. For
                    // example, ids [5, 7] where user 5 is a member pass on only user 7.
                    if(userInfo != null && !currentUsers.contains(userInfo))
                        users.add(userInfo);

                }// End of for loop
            }// End of if

            final List<ParcelableEntity> inviteUsers = new ArrayList<>();

            final Parcelable[] parcels = bundle.getParcelableArray(getResources().getString(StringResources.key_invite_users));
            if(parcels != null) {
                for(Parcelable parcel : parcels) {
                    // Every parcel must be a ParcelableEntity; any other type makes this cast
                    // throw ClassCastException.
                    inviteUsers.add((ParcelableEntity)parcel);
                }// End of for loop
            }// End of if

            // The lists are handed to the task on a separate thread, and this method does not
            // touch them again.
            new Thread(new DispatchTask(17, this, users, inviteUsers, false)).start();
        }
    }

    /**
     * Builds the whole view tree before checking the chat, so a missing id, chat or account
     * finishes the activity after the views exist. The event listeners are registered only at the
     * very end, once the chat and account are valid, so those early finishes skip registration.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_chat_settings);

        isDataModified = false;
        selectedView = -1;

        final Bundle extras = getExtrasBundle();
        // A missing chat id defaults to -1, which later finishes the activity; a missing starting
        // page defaults to 0, the first tab.
        final long chatId = extras.getLong(getResources().getString(StringResources.key_chat_id), -1);
        isDataModified = extras.getBoolean(getResources().getString(StringResources.key_chat_is_modified));
        menuPos = extras.getInt(getResources().getString(StringResources.key_selected_view), 0);

        // The subject draft from a previous instance, or null when none was saved.
        final String subject = extras.getString(getResources().getString(StringResources.key_chat_subject));
        ChatSettingsState chatSettingsState = null;

        // With a saved instance, a no-argument ChatSettingsState is filled key by key from the
        // extras. Only keys that are present overwrite the constructor's values. Because the state
        // is then non-null, the chat-based defaults further down are skipped.
        if(savedInstanceState != null) {
            chatSettingsState = new ChatSettingsState();

            // Testing get() against null tells an absent key from a stored false; getBoolean alone
            // returns false in both cases.
            if(extras.get(getResources().getString(StringResources.key_allow_contacts)) != null) {
                chatSettingsState.allowContacts = extras.getBoolean(getResources().getString(StringResources.key_allow_contacts));
            }// End of if

            if(extras.get(getResources().getString(StringResources.key_allow_private)) != null) {
                chatSettingsState.allowPrivate = extras.getBoolean(getResources().getString(StringResources.key_allow_private));
            }// End of if

            if(extras.get(getResources().getString(StringResources.key_members_can_add_members)) != null) {
                chatSettingsState.allowMemberInvite = extras.getBoolean(getResources().getString(StringResources.key_members_can_add_members));
            }// End of if

            if(extras.get(getResources().getString(StringResources.key_show_message_history)) != null) {
                chatSettingsState.showMessageHistory = extras.getBoolean(getResources().getString(StringResources.key_show_message_history));
            }// End of if

            if(extras.get(getResources().getString(StringResources.key_chat_auto_close)) != null) {
                chatSettingsState.autoClose = extras.getBoolean(getResources().getString(StringResources.key_chat_auto_close));
            }// End of if

            // The two delay values are longs, read with getLong to match the putLong calls in
            // onSaveInstanceState.
            if(extras.get(getResources().getString(StringResources.key_chat_auto_close_after)) != null) {
                chatSettingsState.closeAfter = extras.getLong(getResources().getString(StringResources.key_chat_auto_close_after));
            }// End of if

            if(extras.get(getResources().getString(StringResources.key_chat_auto_expire)) != null) {
                chatSettingsState.autoExpire = extras.getBoolean(getResources().getString(StringResources.key_chat_auto_expire));
            }// End of if

            if(extras.get(getResources().getString(StringResources.key_chat_auto_expire_after)) != null) {
                chatSettingsState.expireAfter = extras.getLong(getResources().getString(StringResources.key_chat_auto_expire_after));
            }// End of if

            if(extras.get(getResources().getString(StringResources.key_chat_mail_conversation)) != null) {
                chatSettingsState.mailConversation = extras.getBoolean(getResources().getString(StringResources.key_chat_mail_conversation));
            }// End of if

            if(extras.get(getResources().getString(StringResources.key_chat_forward_all_owner)) != null) {
                chatSettingsState.ownerForwardAll = extras.getBoolean(getResources().getString(StringResources.key_chat_forward_all_owner));
            }// End of if

            if(extras.get(getResources().getString(StringResources.key_chat_forward_all_contacts)) != null) {
                chatSettingsState.contactsForwardAll = extras.getBoolean(getResources().getString(StringResources.key_chat_forward_all_contacts));
            }// End of if

            if(extras.get(getResources().getString(StringResources.key_chat_forward_all_coworkers)) != null) {
                chatSettingsState.coworkerForwardAll = extras.getBoolean(getResources().getString(StringResources.key_chat_forward_all_coworkers));
            }// End of if

            if(extras.get(getResources().getString(StringResources.key_chat_conference_mixing)) != null) {
                chatSettingsState.conferenceMixing = extras.getBoolean(getResources().getString(StringResources.key_chat_conference_mixing));
            }// End of if

            if(extras.get(getResources().getString(StringResources.key_chat_conference_start_everybody)) != null) {
                chatSettingsState.conferenceStartEverybody = extras.getBoolean(getResources().getString(StringResources.key_chat_conference_start_everybody));
            }// End of if

            if(extras.get(getResources().getString(StringResources.key_chat_conference_speaker)) != null) {
                chatSettingsState.conferenceSpeaker = extras.getBoolean(getResources().getString(StringResources.key_chat_conference_speaker));
            }// End of if
        }// End of if

        // Layout
        layout = (RelativeLayout)findViewById(ResourceIds.chat_settings_layout);
        layout.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        // Setup back button
        final ImageView backButton = (ImageView)findViewById(ResourceIds.chat_settings_back_button);
        ThemeColors.setColorBackground(backButton, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        // The back button and each tab get click listeners bound to this activity, and they call
        // back into it.
        backButton.setOnClickListener(new ChatSettingsClickListener(this, 0));

        // Label
        final CustomTextView label = (CustomTextView)findViewById(ResourceIds.chat_settings_activity_label);
        label.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        // The tab strip width is the list_max_width dimension capped at the screen width. For
        // example, a 720 px limit on a 1080 px screen gives 720, and on a 600 px screen gives 600.
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final int maxWidth = Math.min(getResources().getDimensionPixelSize(DimenIds.list_max_width), screenWidth);

        // Create layout for tab buttons
        final LinearLayout llButtons = new LinearLayout(this);
        llButtons.setOrientation(LinearLayout.HORIZONTAL);
        // Generated ids are needed because the RelativeLayout rules below place views by id, such
        // as the pager BELOW tabsScrollview.getId().
        final int llButtonsId = View.generateViewId();
        llButtons.setId(llButtonsId);

        // Create horizontal scrollview
        tabsScrollview = new HorizontalScrollView(this);
        tabsScrollview.addView(llButtons);
        final int scrollViewId = View.generateViewId();
        tabsScrollview.setId(scrollViewId);
        // Adding the view first gives it RelativeLayout default params, which makes the cast below
        // valid; the params are then edited in place.
        layout.addView(tabsScrollview);

        // Create hsv params
        final RelativeLayout.LayoutParams hsvParams =
                (RelativeLayout.LayoutParams)tabsScrollview.getLayoutParams();
        hsvParams.addRule(RelativeLayout.BELOW, label.getId());
        hsvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hsvParams.width = maxWidth;
        hsvParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        // Create tab buttons
        tabs = new UnderlineButton[PageTypes.values(4).length];
        final int height = getResources().getDimensionPixelSize(DimenIds.underline_button_height);
        final int margin = getResources().getDimensionPixelSize(DimenIds.default_padding);
        for(int i = 0; i < tabs.length; i++) {
            final UnderlineButton button = new UnderlineButton(this);
            button.init(this);
            // Each click listener carries the tab's index i, so a click can report which tab was
            // pressed.
            button.setOnClickListener(new TabClickListener(this, i, 0));
            button.setPadding(margin, margin, margin, 0);
            int buttonId = View.generateViewId();
            button.setId(buttonId);
            llButtons.addView(button);
            tabs[i] = button;

            // Set params for button
            final LinearLayout.LayoutParams lpButton = (LinearLayout.LayoutParams)button.getLayoutParams();
            lpButton.height = height;
        }// End of for loop

        // Select default button
        if(menuPos == 0) {
            tabs[0].setSelected(true);
        }// End of if

        // The label order fixes which tab stands for which page.
        tabs[0].setText(R.string.tab_general);
        tabs[1].setText(R.string.tab_members);
        tabs[2].setText(R.string.tab_privileges);
        tabs[3].setText(R.string.tab_conference);

        // Viewpager
        viewPager = new ViewPager(this);
        viewPager.addOnPageChangeListener(this);
        final int viewPagerId = View.generateViewId();
        viewPager.setId(viewPagerId);
        layout.addView(viewPager);

        // Setup viewpager params
        final RelativeLayout.LayoutParams vpParams =
                (RelativeLayout.LayoutParams)viewPager.getLayoutParams();
        // The pager sits under the tab strip and stretches to the bottom of the parent.
        vpParams.addRule(RelativeLayout.BELOW, tabsScrollview.getId());
        vpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vpParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        vpParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        // Each failed lookup finishes the activity before the adapter exists and before any event
        // registration.
        if(chatId == -1) {
            finish();
            return;
        }

        chat = DatabaseCache.getInstance().getChat(chatId);
        if(chat == null) {
            finish();
            return;
        }

        // Group chats show the configured group title; other chats keep the label text from the
        // layout.
        if(chat.isMultiUserChat()) {
            label.setText(AppConfig2.getInstance().groupChatTitle);
        }

        Account account = null;
        // A MissingModelException is handled like a null account.
        try {
            account = chat.getAccount();
        } catch (MissingModelException e) {
            // Account stays null and the activity finishes below
        }

        if(account == null) {
            finish();
            return;
        }

        // Each field first gets a fixed default and then the chat's own value, so the pages start
        // from the chat. For example, chat.isAllowContacts() returning false leaves allowContacts
        // false even though it was set true first.
        if(chatSettingsState == null) {
            chatSettingsState = new ChatSettingsState(0);
            chatSettingsState.allowContacts = true;
            chatSettingsState.allowPrivate = true;
            chatSettingsState.autoExpire = false;
            chatSettingsState.autoClose = false;
            chatSettingsState.allowMemberInvite = true;
            chatSettingsState.showMessageHistory = true;
            chatSettingsState.expireAfter = 0L;
            chatSettingsState.closeAfter = 0L;
            chatSettingsState.mailConversation = false;
            chatSettingsState.ownerForwardAll = false;
            chatSettingsState.contactsForwardAll = false;
            chatSettingsState.coworkerForwardAll = false;
            chatSettingsState.conferenceSpeaker = false;
            chatSettingsState.conferenceMixing = true;
            chatSettingsState.conferenceStartEverybody = false;
            chatSettingsState.allowContacts = chat.isAllowContacts();
            chatSettingsState.allowPrivate = chat.isAllowPrivate();
            chatSettingsState.autoExpire = chat.isAutoExpire();
            chatSettingsState.autoClose = chat.isAutoClose();
            chatSettingsState.allowMemberInvite = chat.isAllowMemberInvite();
            chatSettingsState.showMessageHistory = chat.isShowMessageHistory();
            chatSettingsState.expireAfter = chat.getExpireAfter();
            chatSettingsState.closeAfter = chat.getCloseAfter();
            chatSettingsState.mailConversation = chat.isMailConversation();
            chatSettingsState.ownerForwardAll = chat.isOwnerForwardAllMessages();
            chatSettingsState.contactsForwardAll = chat.isContactsForwardAllMessages();
            chatSettingsState.coworkerForwardAll = chat.isCoworkerForwardAllMessages();
            chatSettingsState.conferenceSpeaker = chat.isConferenceSpeaker();
            chatSettingsState.conferenceMixing = chat.isConferenceMixing();
            chatSettingsState.conferenceStartEverybody = chat.isConferenceStartEverybody();
        }

        // The adapter gets this exact state object; its pages edit it, and onStop compares it
        // against the chat.
        pagerAdapter = new ChatSettingsPagerAdapter(this, chat, account, chatSettingsState);
        pagerAdapter.memberClickListener = new ChatSettingsClickListener(this, 1);
        // A restored draft is put into the adapter, and also into the subject field when the
        // adapter has already created it.
        if(subject != null) {
            pagerAdapter.subjectDraft = subject;
            if(pagerAdapter.subjectField != null) {
                pagerAdapter.subjectField.setText(subject);
            }
        }
        viewPager.setAdapter(pagerAdapter);

        // A restored non-zero page is shown without animation and its tab highlighted; page 0 was
        // already highlighted above.
        if(menuPos != 0) {
            viewPager.setCurrentItem(menuPos, false);
            selectTab(menuPos);
        }// End of if

        EventDispatcher.getInstance().register(this, ChatStatusMessage.getType());
        EventDispatcher.getInstance().register(this, DisclaimerUpdateMessage.getType());
    }// End of method

    /**
     * Unregisters the message listeners and closes any popup that is still showing before the
     * activity goes away.
     */
    @Override
    public final void onDestroy() {
        // Unregister message listeners
        EventDispatcher.getInstance().unregister(this, ChatStatusMessage.getType());
        EventDispatcher.getInstance().unregister(this, DisclaimerUpdateMessage.getType());
        EventDispatcher.getInstance().unregister(this, AccountStatusMessage.getType());

        if(actionSheet != null && actionSheet.popupWindow.isShowing()) {
            actionSheet.dismiss();
        }

        if(durationPopup != null && durationPopup.isShowing()) {
            durationPopup.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Routes page changes through selectTab so that swiping keeps the tab highlight and menuPos in
     * step.
     */
    @Override
    public final void onTabSelected(final int index) {
        selectTab(index);
    }

    /**
     * Back is handled in order: a showing duration popup closes first, then a date popup returns
     * to mode 1, or closes if it is already in mode 1. Next, a set actionSheet swallows the key;
     * otherwise finishWithResult(1, isDataModified) runs. For example, with a date popup in
     * another mode, the first back switches it to mode 1, the second closes it and the third
     * finishes. Other keys go straight to super.
     */
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(durationPopup != null && durationPopup.isShowing()) {
                durationPopup.dismiss();
                return true;
            }

            if(datePopupWindow != null && datePopupWindow.isShowing()) {
                if(DatePopupWindow.mode != 1) {
                    datePopupWindow.setMode(1);
                    return true;
                }

                datePopupWindow.dismiss();
                return true;
            }

            // Back is swallowed while the reference is set, whether or not the sheet is showing;
            // dismissPopup is what clears it.
            if(actionSheet != null) {
                return true;
            }

            finishWithResult(1, isDataModified);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes the same keys onCreate reads: chat id, modified flag, subject draft, every setting
     * field, and menuPos under key_selected_view.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(chat != null)
            outState.putLong(getResources().getString(StringResources.key_chat_id), chat.getId());
        outState.putBoolean(getResources().getString(StringResources.key_chat_is_modified), isDataModified);

        if(pagerAdapter != null) {
            if(pagerAdapter.subjectDraft != null) {
                outState.putString(getResources().getString(StringResources.key_chat_subject), pagerAdapter.subjectDraft);
            }
            // Each setting is stored under the key that onCreate's saved-state branch checks for
            // before reading it.
            if(pagerAdapter.chatSettings != null) {
                outState.putBoolean(getResources().getString(StringResources.key_allow_contacts), pagerAdapter.chatSettings.allowContacts);
                outState.putBoolean(getResources().getString(StringResources.key_allow_private), pagerAdapter.chatSettings.allowPrivate);
                outState.putBoolean(getResources().getString(StringResources.key_members_can_add_members), pagerAdapter.chatSettings.allowMemberInvite);
                outState.putBoolean(getResources().getString(StringResources.key_show_message_history), pagerAdapter.chatSettings.showMessageHistory);
                outState.putBoolean(getResources().getString(StringResources.key_chat_auto_close), pagerAdapter.chatSettings.autoClose);
                outState.putLong(getResources().getString(StringResources.key_chat_auto_close_after), pagerAdapter.chatSettings.closeAfter);
                outState.putBoolean(getResources().getString(StringResources.key_chat_auto_expire), pagerAdapter.chatSettings.autoExpire);
                outState.putLong(getResources().getString(StringResources.key_chat_auto_expire_after), pagerAdapter.chatSettings.expireAfter);
                outState.putBoolean(getResources().getString(StringResources.key_chat_mail_conversation), pagerAdapter.chatSettings.mailConversation);
                outState.putBoolean(getResources().getString(StringResources.key_chat_forward_all_owner), pagerAdapter.chatSettings.ownerForwardAll);
                outState.putBoolean(getResources().getString(StringResources.key_chat_forward_all_contacts), pagerAdapter.chatSettings.contactsForwardAll);
                outState.putBoolean(getResources().getString(StringResources.key_chat_forward_all_coworkers), pagerAdapter.chatSettings.coworkerForwardAll);
                outState.putBoolean(getResources().getString(StringResources.key_chat_conference_mixing), pagerAdapter.chatSettings.conferenceMixing);
                outState.putBoolean(getResources().getString(StringResources.key_chat_conference_start_everybody), pagerAdapter.chatSettings.conferenceStartEverybody);
                outState.putBoolean(getResources().getString(StringResources.key_chat_conference_speaker), pagerAdapter.chatSettings.conferenceSpeaker);
            }
        }

        outState.putInt(getResources().getString(StringResources.key_selected_view), menuPos);
    }

    /**
     * Acts only when the activity is finishing and controller is set. Closed chats, one-to-one
     * chats and private or missing accounts are skipped. Owners and admins send the settings only
     * if any of the fifteen fields differs from the chat. The subject draft check below runs for
     * every user who passes the earlier checks.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (!isFinishing() || controller == null)
            return;

        if(chat == null || chat.isClosed() || !chat.isMultiUserChat())
            return;

        Account account = null;
        try {
            account = chat.getAccount();
        } catch (MissingModelException e) {
            // Account stays null and nothing is saved
        }

        if(account == null || account.isPrivateAccount())
            return;

        // The adapter's state holds everything the pages edited since onCreate or the last
        // restore.
        final ChatSettingsState chatSettings = pagerAdapter.chatSettings;

        if(chat.isOwner() || chat.isAdmin()) {
            // One changed field is enough to send the whole state. For example, changing only
            // closeAfter from 0 to 3600 starts one DispatchTask 18 carrying every field.
            if(chatSettings.allowContacts != chat.isAllowContacts() ||
                    chatSettings.allowPrivate != chat.isAllowPrivate() ||
                    chatSettings.autoExpire != chat.isAutoExpire() ||
                    chatSettings.autoClose != chat.isAutoClose() ||
                    chatSettings.allowMemberInvite != chat.isAllowMemberInvite() ||
                    chatSettings.showMessageHistory != chat.isShowMessageHistory() ||
                    chatSettings.expireAfter != chat.getExpireAfter() ||
                    chatSettings.closeAfter != chat.getCloseAfter() ||
                    chatSettings.mailConversation != chat.isMailConversation() ||
                    chatSettings.ownerForwardAll != chat.isOwnerForwardAllMessages() ||
                    chatSettings.contactsForwardAll != chat.isContactsForwardAllMessages() ||
                    chatSettings.coworkerForwardAll != chat.isCoworkerForwardAllMessages() ||
                    chatSettings.conferenceSpeaker != chat.isConferenceSpeaker() ||
                    chatSettings.conferenceMixing != chat.isConferenceMixing() ||
                    chatSettings.conferenceStartEverybody != chat.isConferenceStartEverybody()) {

                new Thread(new DispatchTask(
                        18, this, chatSettings, this, false)).start();
            }
        }

        // Empty drafts and drafts equal to the chat's current subject are not sent; any other
        // draft starts DispatchTask 19 on its own thread.
        final String subjectDraft = pagerAdapter.subjectDraft;
        if(subjectDraft != null && !subjectDraft.isEmpty() && !subjectDraft.equals(chat.getSubject())) {
            new Thread(new DispatchTask(
                    19, this, subjectDraft, this, false)).start();
        }
    }

    /**
     * Ignores events without a chat and events for other chats, as judged by equals. A matching
     * event re-reads the chat from DatabaseCache and replaces chat before choosing an action.
     * DELETED and KICKED post action 3, and UPDATED and MEMBERS_UPDATED post action 0. Actions go
     * through runOnUiThread so they run on the UI thread whichever thread delivered the event.
     */
    @Override
    public void onEvent(final ChatStatusMessage chatStatusMessage) {
        final Chat changedChat = chatStatusMessage.getChat();
        if(changedChat == null)
            return;

        if(chat == null)
            return;

        if(!chat.equals(changedChat))
            return;

        // If the chat is no longer in the cache the event is dropped and the old chat object is
        // kept.
        final Chat databaseChat = DatabaseCache.getInstance().getChat(changedChat.getId());
        if(databaseChat == null)
            return;

        // The chat is replaced for every event type, even ones that trigger no action.
        chat = databaseChat;

        final ChatStatusMessage.EventType eventType = chatStatusMessage.getEventType();
        if(eventType == ChatStatusMessage.EventType.DELETED || eventType == ChatStatusMessage.EventType.KICKED) {
            runOnUiThread(new ChatSettingsAction(this, 3));
        } else if(eventType == ChatStatusMessage.EventType.UPDATED
                || eventType == ChatStatusMessage.EventType.MEMBERS_UPDATED) {
            runOnUiThread(new ChatSettingsAction(this, 0));
        }
    }

    /**
     * Matches chats by id rather than by equals, then posts action 1 to the UI thread for the chat
     * being edited.
     */
    @Override
    public void onEvent(final DisclaimerUpdateMessage message) {
        final Chat changedChat = message.getChat();
        if(changedChat == null)
            return;

        if(chat == null)
            return;

        if(chat.getId() != changedChat.getId())
            return;

        runOnUiThread(new ChatSettingsAction(this, 1));
    }
}
