/*
 * Lays out a grid whose column count is the content width divided by a preferred column width,
 * with a minimum of one, and optionally capped at the adapter's item count. Size and padding
 * changes recompute the content area from padding cached in fields, then call updateNumColumns, so
 * the column count follows every resize. When scrolling is disabled, the grid is measured against
 * a huge AT_MOST height and pins its layout height to the result, so all rows show at once.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.GridView;

/**
 * Customizable Grid view <br>
 * - Has a preferred column width <br>
 * - Preferably has the minimum possible columns <br>
 * - Can be disabled for scrolling <br>
 */
public class CustomGridView extends GridView {

    public boolean scrollingEnabled;

    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    /**
     * Width and height inside the padding; both stay 0 until the first size change, and
     * updateNumColumns does nothing while either is not positive.
     */
    public int contentWidth = 0;
    public int contentHeight = 0;

    public int preferredColumnWidth = 0;
    public boolean preferMinimumColumns = false;

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paddingLeft = getPaddingLeft();
        this.paddingTop = getPaddingTop();
        this.paddingRight = getPaddingRight();
        this.paddingBottom = getPaddingBottom();
    }

    public final void updateNumColumns() {
        if (this.contentWidth <= 0 || this. contentHeight <= 0) return;

        if (this.preferredColumnWidth <= 0) return;

        // Integer division: 700 px of content and a preferred width of 200 give 3 columns, while
        // content narrower than 200 gives 0, which is raised to 1.
        int numColumns = this.contentWidth / this.preferredColumnWidth;
        if (numColumns < 1) numColumns = 1;

        final Adapter adapter = getAdapter();

        // Prefer the minimum possible colums if the adapter has less items than the maximum possible colums
        if (preferMinimumColumns && adapter != null) {
            int count = adapter.getCount();
            // With 3 possible columns and 2 items the grid uses 2; an empty adapter sets the count
            // to 0.
            if (numColumns > count) {
                numColumns = count;
            }
        }

        setNumColumns(numColumns);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.scrollingEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Integer.MAX_VALUE >> 2 fits within the size bits of a MeasureSpec, so this AT_MOST
            // bound lets the grid measure the full height of its rows.
            final int heightPrivateBits = Integer.MAX_VALUE >> 2;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightPrivateBits, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            getLayoutParams().height = getMeasuredHeight();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.contentWidth = w - this.paddingLeft - this.paddingRight;
        this.contentHeight = h - this.paddingTop - this.paddingBottom;
        updateNumColumns();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;

        // Computed from the new values before super.setPadding runs, because getPadding* would
        // still return the old ones; before the first layout getWidth is 0, so the result is
        // negative and updateNumColumns returns early.
        this.contentWidth = getWidth() - this.paddingLeft - this.paddingRight;
        this.contentHeight = getHeight() - this.paddingTop - this.paddingBottom;

        updateNumColumns();
        super.setPadding(left, top, right, bottom);
    }

    /**
     * @param preferMinimumColumns true if the minimum possible colums is preferred
     */
    public void setPreferMinimumColumns(final boolean preferMinimumColumns) {
        // Only stored; the cap takes effect on the next size, padding or preferred width change.
        this.preferMinimumColumns = preferMinimumColumns;
    }

    /**
     * The preferred width of each column
     * @param preferredColumnWidth the width in pixels
     */
    public void setPreferredColumnWidth(final int preferredColumnWidth) {
        this.preferredColumnWidth = preferredColumnWidth;
        updateNumColumns();
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
        invalidate();
    }
}
