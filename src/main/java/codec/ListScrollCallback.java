package codec;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.rensator.messenger.components.MainView;

import app.callbacks.ScrollCallback;

/**
 * Pull to refresh on the main view's chat list: dragging past the top shows the refresh circle in
 * the list header, filled by how far it was pulled; letting go after a full pull loads the chats
 * again from the first page.
 */
public final class ListScrollCallback implements ScrollCallback {

    public final MainView mainView;

    public ListScrollCallback(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onScrolled(int offset, int totalOffset) {
        final MainView mainView = this.mainView;
        if (totalOffset <= 0 || mainView.refreshOverScrollSize <= 0) return;
        final int size = Math.min(totalOffset, mainView.refreshOverScrollSize);
        mainView.listView.setHeaderSize(size);
        mainView.progressCircle.setProgress((float) size / mainView.refreshOverScrollSize);
    }

    @Override
    public void onScrollReleased(int totalOffset) {
        final MainView mainView = this.mainView;
        mainView.listView.setHeaderSize(0);
        mainView.progressCircle.setProgress(0);
        if (totalOffset < mainView.refreshOverScrollSize) return;
        ListAdapter adapter = mainView.listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        if (adapter != mainView.chatListAdapter) return;
        mainView.chatListAdapter.clearChats();
        mainView.listPage = 0;
        mainView.listLoadedAll = false;
        mainView.loadChats(true);
    }
}
