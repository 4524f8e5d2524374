package app.ui2;

import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.MainView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.error.MessageServerException;
import app.store.DatabaseCache;
import app.task.DispatchTask;
import types.AccessType;
import types.ChatType;

/**
 * One step of the main view, chosen by kind: 0 scrolls the attachment list back to the top after
 * layout, 1 loads the next chat page off the UI thread and 9 shows it, 2 clears the search
 * results, 3 searches the cached chats off the UI thread and 10 shows them, then asks the server
 * for its first page (DispatchTask's default kind merges it), 4 to 7 follow the connection events
 * (sync end, connected, failed, logged out or cache cleared) and 8 a theme update.
 */
public final class MainViewAdapter implements Runnable {

    public final MainView mainView;
    public final int kind;
    public final List result;

    public MainViewAdapter(final MainView mainView, final int kind) {
        this(mainView, kind, null);
    }

    public MainViewAdapter(final MainView mainView, final int kind, final List result) {
        this.mainView = mainView;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        final MainView mainView = this.mainView;
        switch (this.kind) {
            case 0:
                if (mainView.attachmentList != null) {
                    mainView.attachmentList.scrollToPosition(0, 0);
                }
                return;
            case 1: {
                final Account account = mainView.account;
                List page = null;
                if (account != null && mainView.session != null) {
                    page = mainView.session.getChatPage(account, mainView.listPage, 20);
                }
                mainView.post(new MainViewAdapter(mainView, 9, page));
                return;
            }
            case 2:
                mainView.searchThread = null;
                mainView.searchInProgress = false;
                if (mainView.searchHelper != null) {
                    mainView.searchHelper.clear();
                }
                mainView.updateListVisibility(false);
                return;
            case 3: {
                mainView.searchInProgress = true;
                final ArrayList<Chat> found = new ArrayList<>();
                final Account account = mainView.account;
                final String text = mainView.searchText.toLowerCase(Locale.FRENCH);
                if (account != null && mainView.chatListAdapter != null) {
                    for (final Object object : DatabaseCache.getInstance().getChatBox().getAll()) {
                        final Chat chat = (Chat) object;
                        // Only chats the chat list may show, of a kind the search looks in (a
                        // group is a thread), whose subject holds the text
                        final AccessType kind = chat.getType() == ChatType.GROUP ? AccessType.THREAD : AccessType.valueOf(chat.getType().name());
                        if (mainView.chatListAdapter.isDisplayable(chat) && mainView.chatTypes.contains(kind)
                                && chat.getSubject().toLowerCase(Locale.FRENCH).contains(text)) {
                            found.add(chat);
                        }
                    }
                }
                mainView.post(new MainViewAdapter(mainView, 10, found));
                // Then the server's first page of chats, messages and users for the same text
                if (account != null && mainView.session != null) {
                    try {
                        final List page = mainView.session.search(account, mainView.searchText, 0, mainView.chatTypes);
                        mainView.post(new DispatchTask(mainView.searchText, page, new MainViewHolder(mainView), 26));
                    } catch (MessageServerException ignored) {
                        // The cached chats found stay shown.
                    }
                }
                return;
            }
            case 4:
                mainView.loadChats(true);
                return;
            case 5:
            case 6:
                mainView.updateAddButtons();
                mainView.updateListVisibility(false);
                return;
            case 7:
                if (mainView.chatListAdapter != null) {
                    mainView.chatListAdapter.clearChats();
                }
                if (mainView.searchHelper != null) {
                    mainView.searchHelper.clear();
                }
                mainView.listPage = 0;
                mainView.listLoadedAll = false;
                mainView.showPlaceholder(true);
                return;
            case 8:
                if (mainView.chatListAdapter != null) {
                    mainView.chatListAdapter.notifyDataSetChanged();
                }
                if (mainView.searchHelper != null) {
                    mainView.searchHelper.notifyDataSetChanged();
                }
                mainView.invalidate();
                return;
            case 9: {
                mainView.listLoadThread = null;
                if (mainView.chatListAdapter == null) {
                    return;
                }
                mainView.chatListAdapter.hideProgress();
                // A page shorter than 20 chats is the last one.
                if (this.result == null || this.result.size() < 20) {
                    mainView.listLoadedAll = true;
                }
                if (this.result != null && !this.result.isEmpty()) {
                    mainView.listPage++;
                    mainView.chatListAdapter.addChats(this.result);
                }
                mainView.updateListVisibility(false);
                return;
            }
            default: {
                mainView.searchThread = null;
                mainView.searchInProgress = false;
                if (mainView.searchHelper != null) {
                    mainView.searchHelper.results.clear();
                    mainView.searchHelper.results.addAll(this.result);
                    mainView.searchHelper.searchString = mainView.searchText;
                    mainView.searchHelper.progressShown = false;
                    mainView.searchHelper.sort();
                }
                mainView.updateListVisibility(false);
            }
        }
    }
}
