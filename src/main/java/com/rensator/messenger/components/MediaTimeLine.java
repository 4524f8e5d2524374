/*
 * Holds a played fraction and draws it. setIndicatorPos clamps the fraction and invalidates only
 * when it changes, onMeasure sizes the height to the indicator, and onDraw maps the fraction onto
 * a line inset by the indicator radius at both ends.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.chat.util2.ChatHelper;

import app.ui.ColorIds;
import app.ui.DimenIds;

import callbacks.TimeLineCallback;

/**
 * Horizontal timeline of a playing medium: a thin line across the view and a round indicator at
 * the played fraction, 0 at the left end and 1 at the right end.
 */
public class MediaTimeLine extends View {

    public TimeLineCallback callback;
    public final Paint linePaint;
    public final Paint indicatorPaint;
    public float indicatorPos;
    public float indicatorSize;

    public MediaTimeLine(Context context) {
        this(context, null);
    }

    public MediaTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The line width, both colours and the indicator diameter are read from resources once, at
        // construction.
        this.linePaint.setStrokeWidth(context.getResources().getDimension(DimenIds.media_time_line_line_width));
        this.linePaint.setColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.divider));
        this.indicatorPaint.setColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.media_timeline_indicator));
        this.indicatorSize = context.getResources().getDimension(DimenIds.media_time_line_indicator_size);
    }

    public void setCallback(TimeLineCallback callback) {
        this.callback = callback;
    }

    public void setIndicatorPos(float indicatorPos) {
        // NaN becomes 0 and other values are clamped to 0 to 1: 1.4 gives 1 and -0.2 gives 0.
        final float pos = Float.isNaN(indicatorPos) ? 0.0f : Math.max(0.0f, Math.min(1.0f, indicatorPos));
        // An unchanged position does not invalidate the view.
        if (pos == this.indicatorPos) {
            return;
        }
        this.indicatorPos = pos;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the indicator diameter rounded up, plus vertical padding;
        // resolveSize lets an exact or smaller limit from the parent win.
        final int height = (int) Math.ceil(this.indicatorSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float radius = this.indicatorSize / 2;
        // The line is inset by the radius on each side, so the indicator stays inside the view at
        // 0 and at 1. A width of 200 with no padding and an indicator size of 20 gives a line from
        // 10 to 190, and at 0.5 the indicator is centred at 100.
        final float left = getPaddingLeft() + radius;
        final float right = getWidth() - getPaddingRight() - radius;
        final float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // When the view is too narrow for a line between the insets, nothing is drawn.
        if (right <= left) {
            return;
        }
        canvas.drawLine(left, centerY, right, centerY, this.linePaint);
        canvas.drawCircle(left + (right - left) * this.indicatorPos, centerY, radius, this.indicatorPaint);
    }
}
