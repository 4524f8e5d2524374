/*
 * A layout that paints a filled rounded rectangle over its whole area before drawing anything
 * else; setColor and setMaxRoundEdge set its paint and its corner limit.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout drawn on a filled rectangle with round ends: the corner radius is half the height,
 * limited by the maximum round edge when one is set.
 */
public class RoundedBackground extends RelativeLayout {

    public final Paint paint;
    public final RectF rect;
    public int color;
    public float maxRoundEdge;

    public RoundedBackground(Context context) {
        this(context, null);
    }

    public RoundedBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.rect = new RectF();
        // -1 means the corner radius has no limit.
        this.maxRoundEdge = -1;
        // Without this, a ViewGroup skips onDraw and the background would never be painted.
        setWillNotDraw(false);
    }

    public void setColor(int color) {
        this.color = color;
        this.paint.setColor(color);
        invalidate();
    }

    public void setMaxRoundEdge(float maxRoundEdge) {
        this.maxRoundEdge = maxRoundEdge;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.rect.set(0, 0, getWidth(), getHeight());
        float radius = getHeight() / 2f;
        // A height of 40 gives a radius of 20, which makes fully round ends. With maxRoundEdge 8
        // the corners are 8, and 0 gives square corners.
        if (this.maxRoundEdge >= 0 && radius > this.maxRoundEdge) {
            radius = this.maxRoundEdge;
        }
        canvas.drawRoundRect(this.rect, radius, radius, this.paint);
        // The shape is drawn first, so everything the superclass draws lands on top of it.
        super.onDraw(canvas);
    }
}
