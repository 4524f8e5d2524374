/*
 * Draws a filled pill-shaped background behind the children of a RelativeLayout, in one color read
 * from resources. The constructor records the padding and allocates three rectangles.
 * onSizeChanged and setPadding work out the content area inside the padding and call updateRects,
 * which places two half-circle arcs at the ends and a rectangle between their centers. onDraw then
 * fills all three shapes with the same paint.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.chat.util2.ChatHelper;

import app.ui.ColorIds;

public class BubbleLayout extends RelativeLayout {

    public Paint paint;

    public int width;
    public int height;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public int bubbleColor;
    public RectF leftArc;
    public RectF rightArc;

    public RectF centerRect;

    public BubbleLayout(Context context, AttributeSet attr){

        super(context, attr);

        if(paint != null) return;

        // ViewGroups skip onDraw by default; clearing this flag lets the bubble paint.
        setWillNotDraw(false);

        width = 0;
        height = 0;
        paddingLeft = this.getPaddingLeft();
        paddingTop = this.getPaddingTop();
        paddingRight = this.getPaddingRight();
        paddingBottom = this.getPaddingBottom();

        final Resources resources = context.getResources();

        bubbleColor = ChatHelper.getColorCompat(resources, ColorIds.attachment_overlay_bubble);
        leftArc = new RectF();
        rightArc = new RectF();
        centerRect = new RectF();

        // The paint is created last, so a non-null paint means the rectangles already exist;
        // updateRects relies on this.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    public final void updateRects(){
        if(paint == null) return;
        final int checkedWidth = Math.min(width, height);
        // Odd sizes are rounded down to an even diameter. Example: width 200 and height 50 give
        // diameter 50, a left arc spanning x 0–50, a right arc spanning 150–200 (both offset by
        // paddingLeft), and a center rectangle from 25 to 175, so the three shapes join into one
        // pill.
        final int diameter = checkedWidth % 2 == 0 ? checkedWidth : checkedWidth - 1;
        leftArc.set(paddingLeft, paddingTop, paddingLeft + diameter, paddingTop + height);
        rightArc.set(paddingLeft + width - diameter, paddingTop, paddingLeft + width, paddingTop + height);
        centerRect.set(leftArc.centerX(), paddingTop, rightArc.centerX(), paddingTop + height);
    }

    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        paint.setColor(bubbleColor);
        if(leftArc != null)
            canvas.drawArc(leftArc, 90, 180, true, paint);
        if(rightArc != null)
            canvas.drawArc(rightArc, 270, 180, true, paint);
        if(centerRect != null)
            canvas.drawRect(centerRect, paint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        super.onSizeChanged(width, height, oldWidth, oldHeight);

        this.width = width - paddingLeft - paddingRight;
        this.height = height - paddingTop - paddingBottom;

        updateRects();
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom){

        super.setPadding(left, top, right, bottom);

        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;

        // getWidth and getHeight are 0 before the first layout, so these values can be negative
        // until onSizeChanged recomputes them.
        width = this.getWidth() - paddingLeft - paddingRight;
        height = this.getHeight() - paddingTop - paddingBottom;

        updateRects();
    }
}
