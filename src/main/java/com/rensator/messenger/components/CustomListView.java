/*
 * Extends ListView with no dividers, an optional non-scrolling measure that sizes the list to all
 * its rows, an optional jump to the last item on resize, and an optional header whose height is
 * kept in a field. onSizeChanged pushes the new height into a MessageListAdapter or
 * MemberListAdapter. onTouchEvent follows vertical drags while the list sits flush at an edge,
 * sums the distance in accumulatedScrollOffset, and reports each step and the final release to the
 * ScrollCallback. The platform scroll listener slot holds a ScrollStateListener installed in
 * initialize.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.picker.ScrollStateListener;

import app.conference.LayoutRunnable;

import app.chat.settings.MessageListAdapter;
import app.chat.settings.MemberListAdapter;

import app.callbacks.ScrollCallback;

/**
 * Customizable List view
 */
public class CustomListView extends ListView {

    public boolean topOverscrollEnabled;
    public boolean bottomOverscrollEnabled;
    public boolean bottomLockable;
    public boolean scrollingEnabled;

    public boolean scrollToEndOnSizeChange;

    /**
     * -1 marks that no ACTION_MOVE sample has been seen since the last reset.
     */
    public int lastTouchY;
    /**
     * Signed drag total; upward moves make it negative, downward moves positive.
     */
    public int accumulatedScrollOffset;

    public View headerView;
    public int headerHeight;

    public ScrollCallback scrollCallback;
    public AbsListView.OnScrollListener scrollListener;

    public CustomListView(Context context) {
        super(context);
        initialize();
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public final void initialize() {
        this.topOverscrollEnabled = false;
        this.bottomOverscrollEnabled = false;
        this.scrollToEndOnSizeChange = false;
        this.bottomLockable = false;
        this.scrollingEnabled = true;

        this.lastTouchY = -1;
        this.accumulatedScrollOffset = 0;

        this.headerHeight = 0;

        setDividerHeight(0);
        setDivider(null);

        // Goes straight to super because this class's own setOnScrollListener only stores the
        // listener.
        super.setOnScrollListener(new ScrollStateListener(1, this));
    }

    public final void scrollToPositionWithOffset(final int position, final int offset) {
        // Positions the list at once, then posts a LayoutRunnable with the same position and
        // offset to run later from the view's message queue.
        setSelectionFromTop(position, offset);
        post(new LayoutRunnable(this, position, offset, 3));
    }

    public final void scrollToItem(final int position, final int offset) {
        scrollToPositionWithOffset(position, offset);
    }

    /**
     * Get the height of the header size
     * @return The height in pixels, 0 if no header exists
     */
    public int getHeaderSize() {
        // Returns 0 whenever no header view is set, whatever headerHeight holds.
        if (this.headerView == null) return 0;
        return this.headerHeight;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.scrollingEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Measures against a huge AT_MOST height so the list takes the full height of its
            // rows, then pins its layout height to that.
            final int heightPrivateBits = Integer.MAX_VALUE >> 2;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightPrivateBits, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            getLayoutParams().height = getMeasuredHeight();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Scroll to bottom
        if (this.scrollToEndOnSizeChange && this.bottomLockable) {
            final Adapter adapter = getAdapter();
            if (adapter != null) {
                final int items = adapter.getCount();
                if (items > 0) {
                    setSelectionFromTop(items - 1, 0);
                }
            }
        }

        // Pass the new height to the adapter
        final ListAdapter adapter = getAdapter();
        if (adapter instanceof MessageListAdapter) {
            final MessageListAdapter messageListAdapter = (MessageListAdapter) adapter;
            // The adapter is notified only when the height actually changed and its progress or
            // placeholder flag is set, so a resize does not rebind ordinary rows.
            if (messageListAdapter.placeholderHeight != h) {
                messageListAdapter.placeholderHeight = h;
                if (messageListAdapter.showProgress || messageListAdapter.showPlaceholder) {
                    messageListAdapter.notifyDataSetChanged();
                }
            }
        } else if (adapter instanceof MemberListAdapter) {
            final MemberListAdapter memberListAdapter = (MemberListAdapter) adapter;
            if (memberListAdapter.layoutHeight != h) {
                memberListAdapter.layoutHeight = h;
                if (memberListAdapter.hasProgress || memberListAdapter.hasPlaceholder) {
                    memberListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // getAction is compared unmasked, so every action other than ACTION_MOVE, including
        // ACTION_DOWN, UP and CANCEL, takes the default branch.
        switch (event.getAction()) {
            default :
                // Reset the last touched y on any other touch event
                this.lastTouchY = -1;

                // A non-zero total is reported once as released, then cleared, so the next drag
                // starts at 0.
                if (this.scrollCallback != null && this.accumulatedScrollOffset != 0) {
                    this.scrollCallback.onScrollReleased(this.accumulatedScrollOffset);
                }
                this.accumulatedScrollOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE :
                final int touchY = (int) event.getY();
                if (this.lastTouchY == -1 || this.lastTouchY == touchY) {
                    // Skip the offset handling if it is the first y or the same
                    this.lastTouchY = touchY;
                    break;
                }

                // Positive when the finger moves down; samples of 300 then 280 give -20.
                final int offset = touchY - this.lastTouchY;

                // An upward move counts while the first child is at the top or the last child ends
                // at the bottom; while this flag is set, upward moves never reach the shrinking
                // branch below.
                if (offset < 0 && this.bottomOverscrollEnabled) {
                    boolean overTop = false;
                    final View topView = getChildAt(0);
                    if (topView != null && topView.getTop() == 0) {
                        overTop = true;
                    }
                    boolean overBottom = false;
                    final View bottomView = getChildAt(getChildCount() - 1);
                    if (bottomView != null && bottomView.getBottom() == getHeight()) {
                        overBottom = true;
                    }
                    if (overTop || overBottom) {
                        this.accumulatedScrollOffset += offset;
                        if (this.scrollCallback != null) {
                            this.scrollCallback.onScrolled(offset, this.accumulatedScrollOffset);
                        }
                    }
                } else if (offset > 0 && this.topOverscrollEnabled) {
                    final View topView = getChildAt(0);
                    // A downward move counts only while the first child touches the top; steps of
                    // +15 and +25 from 0 bring the total to 40, each passed to onScrolled.
                    if (topView != null && topView.getTop() == 0) {
                        this.accumulatedScrollOffset += offset;
                        if (this.scrollCallback != null) {
                            this.scrollCallback.onScrolled(offset, this.accumulatedScrollOffset);
                        }
                    }
                } else if (offset < 0 && this.accumulatedScrollOffset > 0) {
                    this.accumulatedScrollOffset += offset;
                    if (this.accumulatedScrollOffset < 0) {
                        this.accumulatedScrollOffset = 0;
                    }
                } else if (offset > 0 && this.accumulatedScrollOffset < 0) {
                    this.accumulatedScrollOffset += offset;
                    if (this.accumulatedScrollOffset > 0) {
                        this.accumulatedScrollOffset = 0;
                    }
                }

                this.lastTouchY = touchY;
                break;
        }
        // The list still handles every event, so overscroll tracking runs alongside normal
        // scrolling.
        return super.onTouchEvent(event);
    }

    /**
     * Set whether the list view may stay locked to the bottom
     * @param bottomLockable True if the list view should be bottom locked
     */
    public void setBottomLockable(final boolean bottomLockable) {
        this.bottomLockable = bottomLockable;
    }

    /**
     * Set the height of the header view
     * @param size The height in pixels
     */
    public void setHeaderSize(final int size) {
        // Ignored until setHeaderView has been called, so the size must be set after the view.
        if (this.headerView == null) return;

        this.headerHeight = size;
        this.headerView.setMinimumHeight(size);
        invalidate();
    }

    /**
     * Set the header view
     * @param headerView The header view to be used
     */
    public void setHeaderView(final View headerView) {
        this.headerView = headerView;
        // Added with null data and marked as not selectable.
        addHeaderView(headerView, null, false);
    }

    /**
     * Hook the scroll listener
     * @param l The listener
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }

    /**
     * Set a callback to dispatch scrolling events
     * @param scrollCallback The callback to be used
     */
    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Enabled/Disable scrolling of the list view
     * @param scrollingEnabled True if scrolling should be enabled
     */
    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
        // Only invalidates; the flag is read in onMeasure on the next measure pass.
        invalidate();
    }
}
