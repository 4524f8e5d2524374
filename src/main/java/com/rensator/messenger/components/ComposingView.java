/*
 * Draws a typing indicator: a rounded bubble with a small triangular tail and three dots, shown
 * only while composing is true. onSizeChanged and setPadding keep the padded content size and
 * minSize current. updateLayout turns these into the bubble rect, the tail path, dotSize and the
 * starting dot radii, which onDraw reads. setComposing creates the rect and path on first use,
 * resets the dot state and posts a DispatchRunnable built with this view, or cancels it and
 * redraws when composing stops.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.chat.util2.ChatHelper;

import app.ui.ColorIds;

import app.chat.settings.DispatchRunnable;

public class ComposingView extends View {

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public Paint paint;
    public int backgroundColor;
    public int dotColor;
    public int minSize;
    public int contentWidth;
    public int contentHeight;

    public RectF rect;
    public Path trianglePath;
    public float cornerRadius;

    public float dotSize;
    public float dot1Radius;
    public float dot2Radius;
    public float dot3Radius;

    public boolean dot1Active;
    public boolean dot2Active;
    public boolean dot3Active;

    public boolean composing;

    public DispatchRunnable dispatchRunnable;

    public ComposingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(paint != null)
            return;

        this.contentWidth = 0;
        this.contentHeight = 0;
        this.minSize = 0;
        // Padding is captured once here; later changes reach these fields through the setPadding
        // override, which the size calculations read instead of getPadding calls.
        this.paddingLeft = getPaddingLeft();
        this.paddingTop = getPaddingTop();
        this.paddingRight = getPaddingRight();
        this.paddingBottom = getPaddingBottom();
        this.backgroundColor = ChatHelper.getColorCompat(getResources(), ColorIds.avatar_composing_background);
        this.dotColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.avatar_composing_dot);

        this.composing = false;

        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public final void updateLayout() {
        // Until setComposing first allocates rect and trianglePath, size changes only store
        // minSize; the geometry is built on that first call.
        if(rect == null || trianglePath == null)
            return;

        // 1. Calculate size and position for the chat bubble
        int bubbleWidth = minSize - (minSize / 6);
        // Integer division throughout, e.g. minSize 60 gives a 50 by 20 bubble, cornerRadius 7
        // (60/8 truncated) and dotSize 5.
        int bubbleHeight = minSize / 3;

        cornerRadius = minSize / 8;
        dotSize = bubbleHeight / 4F;

        int halfMinSize = minSize / 2;
        int centerX = (contentWidth / 2) + paddingLeft;
        int centerY = (contentHeight / 2) + paddingTop;

        // The bubble sits at the bottom-right corner of a minSize square centred in the content
        // area, so with minSize 60 it is inset 10 from that square's left edge and 40 from its
        // top.
        float left = centerX + halfMinSize - bubbleWidth;
        float top = centerY + halfMinSize - bubbleHeight;
        float right = centerX + halfMinSize;
        float bottom = centerY + halfMinSize;

        rect.set(left, top, right, bottom);

        // 2. Calculate triangle position and dimensions
        float triangleWidth = minSize / 4;

        // The tail's base lies on the bubble's top edge, starting cornerRadius in from the left;
        // the 1px offset overlaps the bubble so no seam shows. Its apex rises cornerRadius above,
        // shifted right by triangleWidth/2.5 (15/2.5 = 6 for minSize 60).
        float x1 = rect.left + cornerRadius;
        float y1 = rect.top + 1F;
        float x2 = x1 + triangleWidth;
        float x3 = x1 + (triangleWidth / 2.5F);
        float y3 = y1 - cornerRadius;

        trianglePath.reset();
        trianglePath.moveTo(x3, y3);
        trianglePath.lineTo(x1, y1);
        trianglePath.lineTo(x2, y1);
        trianglePath.lineTo(x3, y3);
        trianglePath.close();

        // Reset animation variables
        dot1Radius = 0F;
        // Radii start at or below zero, and onDraw draws a dot only when its radius is positive,
        // so all three dots are hidden right after a reset.
        dot2Radius = -dotSize / 2F;
        dot3Radius = -dotSize;
        dot1Active = true;
        dot2Active = true;
        dot3Active = true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(paint == null)
            return;

        // When composing is false nothing is drawn, which is how setComposing(false) plus
        // invalidate clears the indicator.
        if (!composing || rect == null || trianglePath == null)
            return;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);

        // Draw triangle
        canvas.drawPath(trianglePath, paint);

        // Draw round rect
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        paint.setColor(dotColor);

        // Draw dot 1
        if(dot1Radius > 0F)
            canvas.drawCircle(rect.left + rect.width() / 4F, rect.top + rect.height() / 2F, dot1Radius, paint);

        // Draw dot 2
        if(dot2Radius > 0F)
            canvas.drawCircle(rect.left + rect.width() / 2F, rect.top + rect.height() / 2F, dot2Radius, paint);

        // Draw dot 3
        if(dot3Radius > 0F)
            canvas.drawCircle(rect.right - rect.width() / 4F, rect.top + rect.height() / 2F, dot3Radius, paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = w - paddingLeft - paddingRight;
        contentHeight = h - paddingTop - paddingBottom;

        if(paint != null) {
            minSize = Math.min(contentWidth, contentHeight);
            updateLayout();
        }
    }

    public void setComposing(final boolean composing) {
        // Repeating the current value returns early, so the runnable is never posted twice for one
        // composing period.
        if(this.composing == composing)
            return;

        this.composing = composing;

        if(composing && rect == null) {
            rect = new RectF();
            trianglePath = new Path();
            updateLayout();
        }

        if (composing) {
            // One runnable is created lazily and reused across composing periods.
            if(dispatchRunnable == null)
                dispatchRunnable = new DispatchRunnable(19, this);

            // Reset animation variables
            dot1Radius = 0F;
            // Repeats the reset from updateLayout, because updateLayout only runs here on the
            // first allocation.
            dot2Radius = -dotSize / 2F;
            dot3Radius = -dotSize;
            dot1Active = true;
            dot2Active = true;
            dot3Active = true;

            post(dispatchRunnable);

        } else {
            if(dispatchRunnable != null)
                this.removeCallbacks(dispatchRunnable);

            invalidate();
        }
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        // Before the first layout getWidth and getHeight are 0, so the content size can be
        // negative until onSizeChanged recomputes it.
        this.contentWidth = getWidth() - paddingLeft - paddingRight;
        this.contentHeight = getHeight() - paddingTop - paddingBottom;

        if(paint != null) {
            minSize = Math.min(contentWidth, contentHeight);
            updateLayout();
        }

        super.setPadding(left, top, right, bottom);
    }
}
