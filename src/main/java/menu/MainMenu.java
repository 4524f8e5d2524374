/*
 * Builds a popup menu from a menu resource and, on each update call, shows or hides its items from
 * the chat passed in and from the managers the caller has set. The caller assigns the public item,
 * manager and context fields after construction, and update only reads them. Managers left null
 * count as not in a call, no account, not muted and no video call. Item fields left null are
 * skipped.
 */
package menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;

import app.chat.util2.AppEnvironment;
import app.emoji.ChatCallState;
import app.emoji.ConferenceCallManager;
import app.platform.NotificationHelper;
import app.emoji.PreferenceStore;

/**
 * The action bar's main menu: a popup menu on the menu button. Before each show the items are
 * fitted to what is on screen: the account's items on the chat list, the open chat's on a chat.
 */
public final class MainMenu extends PopupMenu {

    /**
     * The inflated menu, read once in the constructor.
     */
    public final Menu menu;

    public Context context;
    public AccountManager accountManager;
    public ConferenceCallManager callManager;
    public NotificationHelper notificationHelper;
    public PreferenceStore preferenceStore;
    public ChatCallState callState;

    public MenuItem videoCallItem;
    public MenuItem endCallItem;
    public MenuItem viewProfileItem;
    public MenuItem chatMembersItem;
    public MenuItem chatAttachmentsItem;
    public MenuItem guestAccessItem;
    public MenuItem whiteboardItem;
    public MenuItem connectGlassesItem;
    public MenuItem searchInChatItem;
    public MenuItem muteItem;
    public MenuItem unmuteItem;
    public MenuItem chatSettingsItem;
    public MenuItem newChatItem;
    public MenuItem editProfileItem;
    public MenuItem settingsItem;
    public MenuItem aboutItem;
    public MenuItem logoutItem;

    /**
     * inflate must run before getMenu so that the kept menu already holds the resource's items;
     * the item fields are not looked up here.
     */
    public MainMenu(Context context, View anchor, int menuRes) {
        super(context, anchor);
        inflate(menuRes);
        this.menu = getMenu();
    }

    /**
     * Shows the items for the chat, or the list's items when chat is null.
     */
    public void update(Chat chat) {
        // A null chat means the chat list is shown, so every chat-only item below is hidden.
        final boolean inChat = chat != null;
        final boolean inCall = callManager != null && callManager.isInCall();
        // open is false whenever chat is null, so later terms guarded by open or inChat never call
        // into a null chat.
        final boolean open = inChat && !chat.isClosed();
        final Account account = accountManager != null ? accountManager.getLastUsedAccount() : null;

        // The list's own items are shown only when no chat is passed.
        setVisible(newChatItem, !inChat);
        setVisible(editProfileItem, !inChat);
        setVisible(settingsItem, !inChat);
        setVisible(aboutItem, !inChat);
        setVisible(logoutItem, !inChat);

        // Video call needs an open chat with no call running, a callState that allows calling this
        // chat, and video calls enabled; a missing callState hides it.
        setVisible(videoCallItem, open && !inCall && callState != null && callState.canCallChat(chat)
                && AppEnvironment.isVideoCallEnabled(context));
        // End call shows in any chat while a call runs, even a closed one.
        setVisible(endCallItem, inChat && inCall);
        // Exactly one of profile and members is shown in a chat: a one-to-one chat gets the
        // profile, a multi-user chat the members.
        setVisible(viewProfileItem, inChat && !chat.isMultiUserChat());
        setVisible(chatMembersItem, inChat && chat.isMultiUserChat());
        setVisible(chatAttachmentsItem, inChat);
        setVisible(guestAccessItem, open && chat.isMultiUserChat() && chat.hasGuestAccess());
        setVisible(whiteboardItem, open && chat.isWhiteboard());
        // The account is the last used one; both of its flags must be true, and the chat must be
        // open.
        setVisible(connectGlassesItem, open && account != null && account.getCompanyActive() && account.getCanGenerateLoginQR());
        setVisible(searchInChatItem, inChat);
        // Without a notificationHelper the chat counts as not muted, so Mute is shown.
        final boolean muted = inChat && notificationHelper != null && notificationHelper.isChatMuted(chat);
        setVisible(muteItem, inChat && !muted);
        setVisible(unmuteItem, inChat && muted);
        setVisible(chatSettingsItem, inChat);
    }

    /**
     * Skips items the caller never assigned.
     */
    private static void setVisible(MenuItem item, boolean visible) {
        if (item != null) {
            item.setVisible(visible);
        }
    }
}
