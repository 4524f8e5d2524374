/*
 * Routes popup-menu clicks to actions on the activity that owns the menu, with a mode fixed at
 * construction choosing one of two dispatch tables. In mode 0 the host is treated as a
 * ChatHostActivity, and items are recognized by comparing their title text with resource strings;
 * most actions then read the current chat from the host's chatView. Any other mode treats the host
 * as a ProfileActivity and recognizes items by id. The return value tells PopupMenu whether the
 * click was consumed. It is true for every recognized item, even when a null chat view, chat or
 * user info makes it do nothing, and false otherwise.
 */
package app.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;

import app.config.AppConfig2;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;
import app.error.MissingModelException;
import app.store.DatabaseCache;
import app.ui2.DurationPopup;
import app.ui2.ChatViewDismissListener;
import app.chat.util2.AppEnvironment;

import com.rensator.android.library.R;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.ChatMember;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.messenger.AboutActivity;
import com.rensator.messenger.ChatsActivity;
import com.rensator.messenger.EditProfileActivity;
import com.rensator.messenger.ProfileActivity;
import com.rensator.messenger.QRCodeActivity;
import com.rensator.messenger.SettingsActivity;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.components.CustomListView;

import io.objectbox.exception.DbException;

import java.util.List;

/**
 * Both fields are set once at construction, so one instance handles every click for one host in
 * one mode.
 */
public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    /**
     * Only 0 selects title-based chat-menu dispatch; every other value, not just 1, selects
     * id-based profile-menu dispatch.
     */
    public final int mode;
    /**
     * Cast to ChatHostActivity or ProfileActivity on each click according to mode, so a host of
     * the other type makes onMenuItemClick throw ClassCastException.
     */
    public final BaseActivity host;

    public MenuItemClickHandler(BaseActivity activity, int mode) {
        this.mode = mode;
        this.host = activity;
    }

    /**
     * The comparison chains are checked top to bottom and the first match wins, so if two compared
     * strings resolve to the same text, the later branch never runs.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.mode) {
            case 0:
                // Chat screen menu: items are matched by their title
                String title = item.getTitle().toString();
                // The title is turned into a String before any test, so the item needs a non-null
                // title.
                ChatHostActivity activity = (ChatHostActivity) this.host;
                // Matching is by exact text, so a title that differs from the resource string even
                // in case or spacing falls through to the final false.
                if (title.equals(activity.getResources().getString(R.string.menu_new_chat))) {
                    activity.openNewChat();
                    return true;
                } else if (title.equals(activity.getResources().getString(R.string.menu_report_problem))) {
                    activity.reportError(true, true, true, null);
                    return true;
                } else if (title.equals(activity.getResources().getString(R.string.menu_edit_profile))) {
                    activity.startActivity(new Intent(activity, EditProfileActivity.class));
                    return true;
                } else if (title.equals(activity.getResources().getString(R.string.menu_chat_details))) {
                    ChatView chatView = activity.chatView;
                    if (chatView != null) {
                        Chat chat = chatView.getChatData();
                        if (chat != null) {
                            // The first argument is the only difference between the three settings
                            // branches: 2 here, 1 for mute and 3 for go-to-chat-settings.
                            activity.openChatSettings(2, chat.getId());
                            return true;
                        }
                    }
                    // Returns true even when no chat is loaded, so the click is consumed without
                    // any action.
                    return true;
                } else if (title.equals(activity.getResources().getString(R.string.menu_view_profile))) {
                    ChatView chatView2 = activity.chatView;
                    if (chatView2 != null) {
                        Chat chat2 = chatView2.getChatData();
                        // Only chats that are not multi-user open a profile, and it is the first
                        // member's user that is shown.
                        if (chat2 != null && !chat2.isMultiUserChat()) {
                            List<ChatMember> chatMembers = chat2.getMembers();
                            if (!chatMembers.isEmpty()) {
                                try {
                                    activity.openProfile(chatMembers.get(0).getUser(), chat2);
                                    return true;
                                } catch (MissingModelException e) {
                                    return true;
                                }
                            }
                        }
                    }
                    return true;
                } else if (title.equals(activity.getResources().getString(AppConfig2.getInstance().muteNotificationsTitle)) || title.equals(activity.getResources().getString(R.string.menu_mute_notifications))) {
                    ChatView chatView5 = activity.chatView;
                    if (chatView5 != null) {
                        Chat chat3 = chatView5.getChatData();
                        if (chat3 != null) {
                            activity.openChatSettings(1, chat3.getId());
                            return true;
                        }
                    }
                    return true;
                } else if (title.equals(activity.getResources().getString(R.string.menu_settings))) {
                    activity.startActivity(new Intent(activity, SettingsActivity.class));
                    return true;
                } else if (title.equals(activity.getResources().getString(R.string.menu_duration))) {
                    ChatView chatView6 = activity.chatView;
                    if (chatView6 == null) {
                        return true;
                    }
                    // The popup is built once and cached on the chat view, and the dismiss
                    // listener is attached only at creation, so later selections reuse both.
                    if (chatView6.inputHelperAlt == null) {
                        chatView6.inputHelperAlt = new DurationPopup(chatView6.activity);
                        chatView6.inputHelperAlt.setOnDismissListener(new ChatViewDismissListener(chatView6));
                    }
                    if (chatView6.keyboardOpen) {
                        // Hide the soft keyboard before showing the popup
                        InputMethodManager inputMethodManager = (InputMethodManager) chatView6.activity.getSystemService("input_method");
                        if (inputMethodManager != null) {
                            // toggleSoftInput flips the current keyboard state, which is why it
                            // runs only when keyboardOpen says the keyboard is showing.
                            inputMethodManager.toggleSoftInput(1, 1);
                        }
                    }
                    CustomListView listView = chatView6.messagesListView;
                    if (listView != null) {
                        // 51 = Gravity.TOP | Gravity.LEFT
                        chatView6.inputHelperAlt.showAtLocation(listView, 51, 0, AppEnvironment.getStatusBarHeight(chatView6.activity));
                    }
                    ChatHostActivity popupHost = chatView6.activity;
                    DurationPopup durationPopup = chatView6.inputHelperAlt;
                    if (durationPopup != null) {
                        // Added to the host's popupWindows every time this item is chosen, even
                        // when no list view was available to show the popup against.
                        popupHost.popupWindows.add(durationPopup);
                    }
                    return true;
                } else if (title.equals(activity.getResources().getString(R.string.menu_unmute))) {
                    ChatView chatView7 = activity.chatView;
                    // Unlike the other branches, this reads the chat field directly rather than
                    // calling getChatData().
                    if (!(chatView7 == null || chatView7.chat == null)) {
                        if (chatView7.preferences == null) {
                            // The preference store is fetched lazily and kept on the chat view for
                            // later calls.
                            chatView7.preferences = PreferenceStore.getInstance(chatView7.activity);
                        }
                        String chatKey = chatView7.preferences.getChatKey(chatView7.chat);
                        // An empty key removes nothing and sends no event; with key "abc", the
                        // keys ".mute_chat_abc" and ".notifications_for_chat_abc" would be
                        // removed.
                        if (!chatKey.isEmpty()) {
                            chatView7.preferences.remove(".mute_chat_" + chatKey);
                            chatView7.preferences.remove(".notifications_for_chat_" + chatKey);
                            // The UPDATED status event for this chat is dispatched only after both
                            // keys are gone, so listeners that reread preferences see the unmuted
                            // state.
                            EventDispatcher.getInstance().dispatch(new ChatStatusMessage(chatView7.chat, ChatStatusMessage.EventType.UPDATED));
                            return true;
                        }
                    }
                    return true;
                } else if (title.equals(activity.getResources().getString(AppConfig2.getInstance().goToChatSettingsTitle)) || title.equals(activity.getResources().getString(R.string.menu_go_to_chat_settings))) {
                    ChatView chatView3 = activity.chatView;
                    if (chatView3 != null) {
                        Chat chat4 = chatView3.getChatData();
                        if (chat4 != null) {
                            activity.openChatSettings(3, chat4.getId());
                            return true;
                        }
                    }
                    return true;
                } else if (title.equals(activity.getResources().getString(R.string.menu_call))) {
                    ChatView chatView4 = activity.chatView;
                    if (chatView4 != null) {
                        Chat chat5 = chatView4.getChatData();
                        if (chat5 != null) {
                            activity.openCall(chat5.getId());
                            return true;
                        }
                    }
                    return true;
                } else if (title.equals(activity.getResources().getString(R.string.menu_close_panel)) || title.equals(activity.getResources().getString(R.string.menu_hide_panel))) {
                    // close() runs only when the side panel reports that it is open, so choosing
                    // this item with the panel closed is a consumed no-op.
                    if (activity.sidePanel.isOpen()) {
                        activity.sidePanel.close();
                    }
                    return true;
                } else if (title.equals(activity.getResources().getString(R.string.menu_search)) || title.equals(activity.getResources().getString(R.string.menu_search_chat))) {
                    ChatView chatView8 = activity.chatView;
                    if (chatView8 == null) {
                        return true;
                    }
                    chatView8.setSearchMode(true);
                    return true;
                } else if (title.equals(activity.getResources().getString(R.string.menu_chat_options))) {
                    ChatView chatView9 = activity.chatView;
                    if (chatView9 != null) {
                        Chat chat6 = chatView9.getChatData();
                        if (chat6 != null) {
                            activity.showChatPopup(chat6);
                            return true;
                        }
                    }
                    return true;
                } else if (title.equals(activity.getResources().getString(R.string.menu_whiteboard))) {
                    ChatView chatView10 = activity.chatView;
                    if (chatView10 != null) {
                        Chat chat7 = chatView10.getChatData();
                        if (chat7 != null) {
                            activity.openWhiteboard(chat7.getId());
                            return true;
                        }
                    }
                    return true;
                } else if (title.equals(activity.getResources().getString(R.string.menu_qr_code))) {
                    ChatView chatView11 = activity.chatView;
                    if (chatView11 != null) {
                        Chat chat8 = chatView11.getChatData();
                        if (chat8 != null) {
                            Intent qrIntent = new Intent(activity, QRCodeActivity.class);
                            // The chat id is passed under the extra name read from the key_chat_id
                            // string resource.
                            qrIntent.putExtra(activity.getResources().getString(StringResources.key_chat_id), chat8.getId());
                            activity.startActivity(qrIntent);
                            return true;
                        }
                    }
                    return true;
                } else if (!title.equals(activity.getResources().getString(R.string.menu_about))) {
                    return false;
                } else {
                    activity.startActivity(new Intent(activity, AboutActivity.class));
                    return true;
                }
            default:
                // Profile screen menu: items are matched by their id
                boolean z = true;
                int id = item.getItemId();
                ProfileActivity profileActivity = (ProfileActivity) this.host;
                if (id == ResourceIds.profile_menu_common_group_chats) {
                    if (profileActivity.selected_user_info != null) {
                        Intent chatsIntent = new Intent(profileActivity, ChatsActivity.class);
                        // Passes selected_user_id under the extra name from key_selected_users,
                        // and only once selected_user_info is set.
                        chatsIntent.putExtra(profileActivity.getResources().getString(StringResources.key_selected_users), profileActivity.selected_user_id);
                        profileActivity.startActivity(chatsIntent);
                    }
                } else if (item.getItemId() == ResourceIds.profile_menu_item_chat) {
                    if (profileActivity.selected_user_info != null) {
                        // The runnable starts on a new thread, so its work runs off the UI thread
                        // and the click returns at once.
                        new Thread(new ParentActivity(profileActivity, 5)).start();
                    }
                } else if (item.getItemId() == ResourceIds.profile_menu_item_verify) {
                    if (!(profileActivity.selected_user_info == null || profileActivity.controller == null)) {
                        // Each remaining id is looked up in the identity provider box, and every
                        // provider found is appended to missing_identity_providers. This method
                        // never clears that list, so choosing the item again appends the same
                        // providers a second time.
                        long[] identityProviderIds = profileActivity.remaining_identity_provider_ids;
                        if (identityProviderIds != null) {
                            for (long identityProviderId : identityProviderIds) {
                                DatabaseCache databaseCache = DatabaseCache.getInstance();
                                IdentityProvider identityProvider;
                                try {
                                    identityProvider = (IdentityProvider) databaseCache.getIdentityProviderBox().get(identityProviderId);
                                } catch (DbException e) {
                                    // A DbException goes to handleDbException and only that id is
                                    // skipped; the loop carries on with the rest.
                                    databaseCache.handleDbException(e);
                                    identityProvider = null;
                                }
                                if (identityProvider != null) {
                                    profileActivity.missing_identity_providers.add(identityProvider);
                                }
                            }
                        }
                        if (profileActivity.selected_user_info != null) {
                            // With no providers collected, the thread built with 6 starts;
                            // otherwise the verification sheet is shown. For example, ids {7, 9}
                            // where only 7 is stored add one provider, and the sheet opens.
                            if (profileActivity.missing_identity_providers.isEmpty()) {
                                new Thread(new ParentActivity(profileActivity, 6)).start();
                            } else {
                                profileActivity.showVerificationSheet();
                            }
                        }
                    }
                } else {
                    z = false;
                }
                // The result is true for any of the three recognized ids, even when their null
                // checks made the branch do nothing.
                return z;
        }
    }
}
