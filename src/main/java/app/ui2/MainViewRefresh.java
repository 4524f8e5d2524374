/*
 * Runs as a step of an account switch on a MainView. Action 0 takes the chat manager offline,
 * saves the account id and logs in. On success it stores the account on the view and adapter, then
 * posts a MainViewRefreshStep with 1 now and one with 0 after 1000 ms. On failure it posts one
 * with 2, and either way it clears accountSwitchThread. Action 1 hides the progress and may ask
 * about the newsletter. Other values refresh the action bar, the pane buttons and the chat or
 * attachment list.
 */
package app.ui2;

import android.view.View;

import app.chat.util2.AppEnvironment;
import app.store.DatabaseCache;
import app.progress.ProgressHelper;
import types.SortOrder;
import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.AttachmentList;
import com.rensator.messenger.components.CustomActionBar;
import com.rensator.messenger.components.CustomEditText;
import com.rensator.messenger.components.MainView;

import java.util.ArrayList;

/**
 * Runs one step of switching a {@link MainView} to another account: 0 switches the account,
 * 1 hides the progress and may show the newsletter popup, any other value refreshes the views.
 */
public final class MainViewRefresh implements Runnable {

    /**
     * 0 switches the account, 1 finishes the progress, and any other value refreshes the views.
     */
    public final int action;
    public final MainView view;
    public final Account account;

    public MainViewRefresh(MainView view, Account account, int action) {
        this.action = action;
        this.view = view;
        this.account = account;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                MainView v = view;
                ChatManager2 chatManager = v.session;
                Account newAccount = account;
                boolean accountSet;
                // A null account skips the login and counts as a failed switch.
                if (newAccount == null) {
                    accountSet = false;
                } else {
                    // Going offline is done while holding the chat manager's lock.
                    synchronized (chatManager) {
                        chatManager.setOnline(false);
                    }
                    long id = newAccount.getId();
                    // The id is stored as the last used account before login is tried.
                    chatManager.preferences.putLong(id, ".account_last_used");
                    accountSet = chatManager.login(true);
                }
                if (accountSet) {
                    v.account = newAccount;
                    v.accountId = newAccount.getId();
                    v.chatListAdapter.accountId = v.accountId;
                    // Step 1 is queued now and step 0 a second later, so step 1 runs first.
                    v.postDelayed(new MainViewRefreshStep(this, 0), 1000L);
                    v.post(new MainViewRefreshStep(this, 1));
                } else {
                    v.post(new MainViewRefreshStep(this, 2));
                }
                // Cleared whether the switch worked or not.
                v.accountSwitchThread = null;
                return;
            }
            case 1: {
                MainView v = view;
                ProgressHelper.setProgressVisible(v.parentActivity, false);
                // The flag is set before the popup is asked for, so each view shows it at most
                // once.
                if (!v.newsletterShown && account.isCanSubscribeNewsletter() && account.isNewsletterPopup()) {
                    v.newsletterShown = true;
                    v.parentActivity.askNewsletterSubscription(account);
                }
                return;
            }
            default: {
                MainView v = view;
                CustomActionBar actionBar = v.actionBar;
                if (actionBar != null) {
                    // Action bar mode 2 is set back to 1 before the bar is refreshed for the
                    // account.
                    if (actionBar.mode == 2) actionBar.setMode(1);
                    actionBar.updateCompanyLayout();
                    actionBar.updateCallButtons();
                    v.actionBar.setCurrentAccount(account);
                }
                if (v.coworkersButton != null) {
                    if (v.privatesButton != null) {
                        // Without company access, the coworkers and privates tabs are hidden.
                        if (!v.sortHelper.hasCompanyAccess()) {
                            v.coworkersButton.setVisibility(View.GONE);
                            v.privatesButton.setVisibility(View.GONE);
                            // Filters 1 and 3 belong to the hidden tabs
                            int filterType = v.leftPaneType;
                            if (filterType == 1 || filterType == 3) {
                                v.selectLeftPane(0, true);
                            }
                        } else {
                            v.coworkersButton.setVisibility(View.VISIBLE);
                            v.privatesButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
                v.updateAddButtons();
                // Mode 0 restores the chat list state; mode 2 reloads the attachment list for the
                // account.
                int displayMode = v.contentMode == 2 ? 2 : 0;
                if (displayMode != 0) {
                    if (displayMode == 2) {
                        AttachmentList attachmentList = v.attachmentList;
                        if (attachmentList != null) {
                            attachmentList.reloadAttachments();
                        }
                    }
                } else {
                    SortOrder sortOrder = v.sortOrder;
                    if (sortOrder != null) {
                        v.chatListAdapter.setSortOrder(sortOrder);
                    }
                    int pendingFilter = v.chatListFilter;
                    // Filter 0 is not pushed to the adapter.
                    if (pendingFilter != 0) {
                        v.chatListAdapter.setFilterType(pendingFilter);
                    }
                    if (v.searchText != null && !v.searchText.isEmpty()) {
                        v.chatListAdapter.setSearchText(v.searchText);
                    }
                    // The stored search text is emptied before it is written into the field, so it
                    // is restored only once. The cursor goes to its end.
                    if (v.searchText != null && !v.searchText.isEmpty()) {
                        v.setSearchFieldFocused(true);
                        String query = v.searchText;
                        v.searchText = "";
                        v.searchField.setText(query);
                        CustomEditText customEditText = v.searchField;
                        customEditText.setSelection(customEditText.getStringText().length());
                    } else {
                        int filterType = v.leftPaneType;
                        if (filterType != -1) {
                            // The stored pane is reset to -1 before it is applied, and it is
                            // dropped without being applied when there are no pane buttons.
                            v.leftPaneType = -1;
                            if (v.allChatsButton != null) {
                                v.selectLeftPane(filterType, false);
                            }
                        } else {
                            // -1 means no pane is stored, so pane 0 is selected.
                            v.selectLeftPane(0, false);
                        }
                    }
                    // Opening a chat beside the list is tried only when the list has visible
                    // chats.
                    if (v.chatListAdapter.hasVisibleChats()) {
                        // A chat is only opened next to the list when both screen checks pass
                        boolean showsChatBesideList = AppEnvironment.isTablet(v.parentActivity)
                                && AppEnvironment.isLandscape(v.parentActivity);
                        Chat chat = null;
                        // A chatId of -1 means no pending chat. A pending chat is opened only when
                        // the cache still holds it.
                        if (v.chatId != -1L && showsChatBesideList) {
                            Chat pendingChat = DatabaseCache.getInstance().getChat(v.chatId);
                            if (pendingChat != null) {
                                v.parentActivity.openChat(pendingChat.getId(), false, false, null, -1L);
                            }
                        } else if (!v.chatListAdapter.isEmpty() && (v.parentActivity.chatView == null || v.parentActivity.chatView.getChatData() == null) && showsChatBesideList) {
                            // Otherwise, when no chat is open yet, the first visible chat is
                            // selected and opened.
                            ArrayList arrayList = v.chatListAdapter.visibleChats;
                            if (!arrayList.isEmpty()) {
                                chat = (Chat) arrayList.get(0);
                            }
                            if (chat != null) {
                                v.chatListAdapter.setSelectedChat(chat);
                                v.parentActivity.openChat(chat.getId(), false, false, null, -1L);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
