/*
 * Draws a filled circle in the emblem colour, centred in the padded content area, with an optional
 * icon over its centre; each setter updates the paint or drawable and invalidates, so the next
 * onDraw shows the change.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round badge in the emblem color with an icon in its middle, used as a small button (add member,
 * remove an identity provider).
 */
public class EmblemView extends View {

    public final Paint paint;
    public int emblemColor;
    public int emblemResId;
    public Drawable emblemDrawable;

    public EmblemView(Context context) {
        this(context, null);
    }

    public EmblemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        // -1 means no icon, and setEmblemResId uses the same value to clear the drawable.
        this.emblemResId = -1;
    }

    public void setEmblemColor(int color) {
        this.emblemColor = color;
        this.paint.setColor(color);
        invalidate();
    }

    public void setEmblemResId(int resId) {
        this.emblemResId = resId;
        // The drawable is loaded once, without a theme, and kept in a field, so onDraw reuses it
        // instead of loading it on every frame.
        this.emblemDrawable = resId != -1 ? getContext().getResources().getDrawable(resId, null) : null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle fits the smaller side: a 100 by 60 content area with no padding gives size 60
        // and a circle of radius 30 centred at (50, 30). A zero or negative size, as before
        // layout, draws nothing.
        final int size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        final float centerX = getPaddingLeft() + width / 2f;
        final float centerY = getPaddingTop() + height / 2f;
        canvas.drawCircle(centerX, centerY, size / 2f, this.paint);
        if (this.emblemDrawable != null) {
            // The icon takes the middle half of the circle.
            final int half = size / 4;
            // The centre values are truncated to int; with size 60 and centre (50, 30), half is 15
            // and the bounds run from (35, 15) to (65, 45).
            this.emblemDrawable.setBounds((int) centerX - half, (int) centerY - half, (int) centerX + half, (int) centerY + half);
            this.emblemDrawable.draw(canvas);
        }
    }
}
