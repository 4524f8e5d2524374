package app.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.MainView;

import java.util.List;

import app.chat.settings.ChatListAdapter;

/**
 * A long press on a chat of the main view's list shows the chat's popup.
 */
public final class MainViewLongClickListener implements AdapterView.OnItemLongClickListener {

    public final MainView mainView;

    public MainViewLongClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter gives no items (getItem is null), so the row is read from its own
        // list, past the list's header rows.
        Object adapter = parent.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        if (!(adapter instanceof ChatListAdapter)) return false;
        final List<?> rows = ((ChatListAdapter) adapter).rows;
        final int row = position - ((ListView) parent).getHeaderViewsCount();
        final Object item = row >= 0 && row < rows.size() ? rows.get(row) : null;
        if (!(item instanceof Chat)) return false;
        mainView.parentActivity.showChatPopup((Chat) item);
        return true;
    }
}
