package app.picker;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.ChatsActivity;
import com.rensator.messenger.MainActivity;
import com.rensator.messenger.components.MainView;

import java.util.List;

import app.chat.settings.ChatListAdapter;
import app.chat.settings.SearchResultAdapter;
import app.error.MissingModelException;
import app.ui.StringResources;

/**
 * A tap on a row of a chat list. Kind 1, the chats screen: the chat opens on the main screen.
 * Kind 5, the main view's list: a chat opens, a found message opens its chat at that message, a
 * found user shows the profile.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final MainView mainView;
    public final ChatsActivity activity;
    public final int kind;

    public ItemClickListener(MainView mainView, int kind) {
        this.mainView = mainView;
        this.activity = null;
        this.kind = kind;
    }

    public ItemClickListener(ChatsActivity activity, int kind) {
        this.mainView = null;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Object item = rowAt(parent, position);
        if (kind == 1) {
            if (!(item instanceof Chat)) return;
            final Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra(activity.getResources().getString(StringResources.key_chat_id), ((Chat) item).getId());
            activity.startActivity(intent);
            return;
        }

        final MainView mainView = this.mainView;
        if (item instanceof Chat) {
            final Chat chat = (Chat) item;
            if (mainView.chatListAdapter != null) mainView.chatListAdapter.setSelectedChat(chat);
            mainView.parentActivity.openChat(chat.getId(), true, false, null, -1L);
        } else if (item instanceof MessageData) {
            final MessageData message = (MessageData) item;
            Chat chat = null;
            try {
                chat = message.getChat();
            } catch (MissingModelException e) {
                // Do nothing
            }
            if (chat != null) {
                mainView.parentActivity.openChat(chat.getId(), true, false, mainView.getLatestSearchString(), message.getId());
            }
        } else if (item instanceof UserInfo) {
            mainView.parentActivity.openProfile((UserInfo) item, null);
        }
    }

    /**
     * The lists' adapters give no items (getItem is null), so the row is read from their own
     * lists, past the list's header rows.
     */
    private static Object rowAt(AdapterView<?> parent, int position) {
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        final List<?> rows = adapter instanceof SearchResultAdapter ? ((SearchResultAdapter) adapter).items
                : ((ChatListAdapter) adapter).rows;
        final int row = position - ((ListView) parent).getHeaderViewsCount();
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }
}
