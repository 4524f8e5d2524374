package app.picker;

import android.view.View;
import android.widget.AbsListView;

import com.rensator.messenger.components.CustomListView;

/**
 * The scroll listener a CustomListView keeps for itself (kind 1). It notes whether the list rests
 * at its end, so a size change keeps the last row in view, tells the scroll callback once each
 * time the list reaches its top, and hands every event on to the listener set from outside.
 */
public final class ScrollStateListener implements AbsListView.OnScrollListener {

    public final int kind;
    public final CustomListView listView;
    public boolean atTop;

    public ScrollStateListener(int kind, CustomListView listView) {
        this.kind = kind;
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && visibleItemCount > 0) {
            final View lastView = view.getChildAt(view.getChildCount() - 1);
            listView.scrollToEndOnSizeChange = firstVisibleItem + visibleItemCount >= totalItemCount
                    && lastView != null && lastView.getBottom() <= view.getHeight();

            final View firstView = view.getChildAt(0);
            final boolean top = firstVisibleItem == 0 && firstView != null && firstView.getTop() >= 0;
            if (top && !atTop && listView.scrollCallback != null) {
                listView.scrollCallback.onScrolledToTop();
            }
            atTop = top;
        }
        if (listView.scrollListener != null) {
            listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
