/*
 * Scroll view that reports every vertical scroll offset to a callback and fires edge callbacks
 * when the content reaches its top or bottom. atTop and atBottom record the current edge, so each
 * edge callback fires once per arrival. When its size changes while at the bottom and lockable is
 * set, it starts a DispatchRunnable on a new thread.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import app.chat.settings.DispatchRunnable;
import app.scroll.ScrollCallback;

public final class ObservableScrollView extends ScrollView {

    public ScrollCallback callback;

    public boolean lockable;

    public boolean atBottom;
    public boolean atTop;

    public ObservableScrollView(Context context) {
        super(context);
    }

    @Override
    public final void onScrollChanged(int l, int t, int old_l, int old_t) {
        final int y = t;
        if(callback != null){
            callback.onScrolled(y);
        }

        View contentView = getChildAt(0);

        if (contentView != null) {
            // Bottom means content height equals offset plus view height exactly, or the content
            // is shorter than the view. For example, content 1500, view 500 and y 1000 counts as
            // bottom.
            if (contentView.getHeight() == (y + getHeight()) || contentView.getHeight() < getHeight()) {
                if (!atBottom) {
                    atBottom = true;
                    if (callback != null) {
                        callback.onScrolledToBottom();
                    }
                }
            } else {
                if (atBottom) {
                    atBottom = false;
                }
            }
        }

        // Offsets below 1 count as the top. Any other offset clears atTop, so the next return
        // fires again.
        if (y < 1) {
            if (!atTop) {
                atTop = true;
                if (callback != null) {
                    callback.onScrolledToTop();
                }
            }
        }else {
            atTop = false;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        if (atBottom) {
            if(lockable) {
                Thread scrollThread = new Thread(new DispatchRunnable(7, this));
                scrollThread.start();
            }
        }
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    public void setLockable(boolean lockable){
        this.lockable = lockable;
    }
}
