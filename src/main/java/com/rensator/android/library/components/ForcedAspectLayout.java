/*
 * Computes one padding for all children from childrenAspect and the inner size, so each child's
 * content area has that width-to-height ratio, centred. setChildrenAspect (when the value changes)
 * and onSizeChanged both recompute it, and a LayoutRunnable is posted with the computed paddings
 * afterwards.
 */
package com.rensator.android.library.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.conference.LayoutRunnable;

/**
 * Pads its children so that their content keeps the given aspect ratio (width / height), centred
 * inside this layout.
 */
public final class ForcedAspectLayout extends RelativeLayout {

    /**
     * 0 until set, and layoutChildren does nothing while it is 0 or less.
     */
    public float childrenAspect;

    public ForcedAspectLayout(Context context) {
        super(context);
    }

    public ForcedAspectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildrenAspect(final float aspect) {
        if (this.childrenAspect == aspect) {
            return;
        }
        this.childrenAspect = aspect;

        layoutChildren();
    }

    public final void layoutChildren() {
        final int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (getChildCount() == 0 || innerWidth < 1 || innerHeight < 1 || childrenAspect <= 0) {
            return;
        }

        // A frame wider than the layout gets padding above and below, a narrower one at the sides.
        int padWidth = 0;
        int padHeight = 0;
        if ((float) innerWidth / innerHeight > childrenAspect) {
            // E.g. 1000×500 inside with aspect 4/3: ratio 2 exceeds it, so padWidth = (1000 − 666)
            // / 2 = 167 on each side.
            padWidth = (innerWidth - (int) (innerHeight * childrenAspect)) / 2;
        } else {
            padHeight = (innerHeight - (int) (innerWidth / childrenAspect)) / 2;
        }

        for (int position = 0; position < getChildCount(); position++) {
            final View view = getChildAt(position);
            if (view != null) {
                view.setPadding(padWidth, padHeight, padWidth, padHeight);
                view.requestLayout();
            }
        }

        postDelayed(new LayoutRunnable(this, padWidth, padHeight, 0), 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        layoutChildren();
    }
}
