/*
 * A RelativeLayout that narrows its children by giving each equal padding on both sides when the
 * space inside its own padding exceeds maxWidth or maxHeight. innerWidth and innerHeight are
 * recomputed on every size or padding change, then layoutChildren sets the child padding at once
 * and posts a LayoutRunnable that sets the same values about one millisecond later.
 */
package app.conference;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public final class PaddedCenteringLayout extends RelativeLayout {
    /**
     * Copies of the last padding given to setPadding, used to work out the inner size.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public int innerWidth;
    public int innerHeight;

    public int maxWidth;
    public int maxHeight;

    public PaddedCenteringLayout(Context context) {
        super(context);
    }

    public final void layoutChildren() {
        // Nothing happens with no children or before a positive inner size exists, as when padding
        // is set before the first layout and getWidth is still 0.
        if(this.getChildCount() == 0 || innerWidth < 1 || innerHeight < 1) {
            return;
        }
        // Returns when both limits are positive, so padding is only computed when at most one of
        // them is set.
        if(maxWidth > 0 && maxHeight > 0) {
            return;
        }

        final int padWidth, padHeight;

        // Half the excess goes on each side: innerWidth 1000 with maxWidth 600 gives 200 on the
        // left and right; a zero limit gives no padding.
        if(innerWidth > maxWidth && maxWidth > 0) {
            padWidth = (innerWidth - maxWidth) / 2;
        } else {
            padWidth = 0;
        }

        if(innerHeight > maxHeight && maxHeight > 0) {
            padHeight = (innerHeight - maxHeight) / 2;
        } else {
            padHeight = 0;
        }

        for(int position = 0; position < getChildCount(); position++) {
            final View view = getChildAt(position);
            if(view != null) {
                view.setPadding(padWidth, padHeight, padWidth, padHeight);
                view.requestLayout();
            }
        }

        // Tag 1 tells LayoutRunnable to treat this view as a PaddedCenteringLayout.
        postDelayed(new LayoutRunnable(this, padWidth, padHeight, 1), 1);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        innerWidth = w - paddingLeft - paddingRight;
        innerHeight = h - paddingTop - paddingBottom;

        layoutChildren();
    }

    public void setMaxHeight(final int maxHeight) {
        if(this.maxHeight == maxHeight) {
            return;
        }
        this.maxHeight = maxHeight;

        layoutChildren();
    }

    public void setMaxWidth(final int maxWidth) {
        if(this.maxWidth == maxWidth) {
            return;
        }
        this.maxWidth = maxWidth;

        layoutChildren();
    }

    /**
     * Padding is recorded and the inner size recomputed from the current size, so new padding
     * re-centers the children at once.
     */
    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);

        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;

        innerWidth = getWidth() - paddingLeft - paddingRight;
        innerHeight = getHeight() - paddingTop - paddingBottom;

        layoutChildren();
    }

}
