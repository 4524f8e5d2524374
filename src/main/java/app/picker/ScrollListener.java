package app.picker;

import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;

import com.rensator.messenger.components.MainView;

/**
 * Scrolling of the main view's chat list, kind 2: nearing the end of the loaded chats loads the
 * next page.
 */
public final class ScrollListener implements AbsListView.OnScrollListener {

    public final int kind;
    public final MainView mainView;

    public ScrollListener(int kind, MainView mainView) {
        this.kind = kind;
        this.mainView = mainView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final MainView mainView = this.mainView;
        // No page is asked for when the list is empty, when all chats are loaded, or while a load
        // thread is running. This keeps to one load at a time.
        if (totalItemCount == 0 || mainView.listLoadedAll || mainView.listLoadThread != null) return;
        Adapter adapter = view.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        // Only the chat list adapter pages; any other adapter set on this list is ignored.
        if (adapter != mainView.chatListAdapter) return;
        // Header rows count in totalItemCount. Loading starts once the last visible row reaches
        // the next-to-last item: with 20 items, 10 + 8 = 18 >= 19 is false, while 11 + 8 = 19
        // loads.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            mainView.loadChats(false);
        }
    }
}
