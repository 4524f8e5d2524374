/*
 * Draws a volume bar: setLevel clamps the level to 0..1 and repaints only when the clamped value
 * changes, and onDraw fills a rectangle from the left padding edge across that fraction of the
 * inner width.
 */
package com.rensator.android.library.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Volume meter of a call window: a bar filled from the left in proportion to the level, 0 to 1.
 */
public class CallVolume extends View {

    private final Paint paint;
    private float level;

    public CallVolume(Context context) {
        this(context, null);
    }

    public CallVolume(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    public void setLevel(final float level) {
        final float clamped = Math.max(0, Math.min(1, level));
        // Skipping an unchanged value avoids needless redraws, e.g. repeated levels above 1 all
        // clamp to 1 and repaint once.
        if (clamped == this.level) {
            return;
        }
        this.level = clamped;
        invalidate();
    }

    public float getLevel() {
        return level;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // E.g. width 200, padding 10 on each side, level 0.5: right = 10 + 180 × 0.5 = 100.
        final float right = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * level;
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), right, getHeight() - getPaddingBottom(), paint);
    }
}
