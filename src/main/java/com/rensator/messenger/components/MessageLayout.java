/*
 * Draws a chat-message bubble behind its children as filled shapes: four quarter-circle corners
 * and three rectangles that fill the space between them, all painted in messageColor. Size and
 * padding changes recompute the content box, and updateLayout turns that box plus the list
 * position in style into rectangles that onDraw paints. The position decides which corners are
 * rounded, so bubbles stacked in a list join with square edges, and TOP and MIDDLE items also get
 * a divider line along their bottom edge. Each setter repaints through invalidate.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ui.DimenIds;

import app.ui2.ListPosition;

public class MessageLayout extends RelativeLayout
{
    /**
     * One paint serves both the fill and the divider stroke, so onDraw sets colour and style
     * before each use.
     */
    public Paint paint;

    /**
     * List position of this bubble; null or any value other than TOP, MIDDLE or BOTTOM rounds all
     * four corners.
     */
    public ListPosition style;
    /**
     * Size of the area inside the padding; it stays 0 until the first onSizeChanged, which keeps
     * updateLayout from building shapes.
     */
    public int contentWidth;
    public int contentHeight;
    /**
     * Copies of the padding, kept in step by the setPadding override, so the shapes are placed
     * inside it.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int cornerRadius;

    public int messageColor;
    public int dividerColor;

    /**
     * Bounding squares of the corner arcs, 2 × cornerRadius on each side, or zero height on a side
     * that joins a neighbouring item.
     */
    public RectF cornerTopLeft;
    public RectF cornerTopRight;
    public RectF cornerBottomLeft;
    public RectF cornerBottomRight;

    /**
     * Rectangles that fill the gaps between the arcs: a left and a right strip between the corner
     * centres, and a full-height centre band.
     */
    public RectF connectorLeft;
    public RectF connectorCenter;
    public RectF connectorRight;

    public MessageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if(this.paint != null) return;
        // A ViewGroup skips onDraw by default; clearing this flag lets the bubble paint.
        setWillNotDraw(false);

        this.cornerRadius = context.getResources().getDimensionPixelSize(DimenIds.chat_message_round);

        this.contentWidth = 0;
        this.contentHeight = 0;
        this.paddingLeft = getPaddingLeft();
        this.paddingTop = getPaddingTop();
        this.paddingRight = getPaddingRight();
        this.paddingBottom = getPaddingBottom();

        // Transparent outside the layout editor, so nothing shows until setMessageColor is called;
        // the editor preview gets opaque grey.
        this.messageColor = this.isInEditMode() ? 0xff7f7f7f : 0x00000000;
        this.dividerColor = 0x00000000;

        this.cornerTopLeft = new RectF();
        this.cornerTopRight = new RectF();
        this.cornerBottomLeft = new RectF();
        this.cornerBottomRight = new RectF();
        this.connectorLeft = new RectF();
        this.connectorCenter = new RectF();
        this.connectorRight = new RectF();

        this.paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);

        float dividerSize = context.getResources().getDimension(DimenIds.divider_size);
        // The stroke width only affects the divider line; fills ignore it.
        this.paint.setStrokeWidth(dividerSize);
    }

    public final void updateLayout()
    {
        // Skips work until a positive size is known; the rectangles then keep their empty state
        // and onDraw paints nothing visible.
        if(this.contentWidth <= 0 || this.contentHeight <= 0 || this.paint == null) return;

        int diameter = 2 * this.cornerRadius;

        int topY = this.paddingTop;
        int bottomY = this.paddingTop + this.contentHeight;
        int leftX = this.paddingLeft;
        int rightX = this.paddingLeft + this.contentWidth;

        int centerLeftX = this.paddingLeft + diameter;
        int centerRightX = rightX - diameter;
        int centerTopY;
        int centerBottomY;

        // Corner arcs get zero height on the sides that join a neighbouring item
        if(this.style == ListPosition.TOP)
        {
            centerTopY = topY + diameter;
            centerBottomY = bottomY;
        }
        else if(this.style == ListPosition.MIDDLE)
        {
            centerTopY = topY;
            centerBottomY = bottomY;
        }
        else if(this.style == ListPosition.BOTTOM)
        {
            centerTopY = topY;
            centerBottomY = bottomY - diameter;
        }
        else
        {
            centerTopY = topY + diameter;
            centerBottomY = bottomY - diameter;
        }

        // Example, radius 8, no padding, 100 × 50 content, style null: the corners become
        // (0,0,16,16), (84,0,100,16), (0,34,16,50) and (84,34,100,50).
        this.cornerTopLeft.set(
            leftX,
            topY,
            centerLeftX,
            centerTopY
        );

        this.cornerTopRight.set(
            centerRightX,
            topY,
            rightX,
            centerTopY
        );

        this.cornerBottomLeft.set(
            leftX,
            centerBottomY,
            centerLeftX,
            bottomY
        );

        this.cornerBottomRight.set(
            centerRightX,
            centerBottomY,
            rightX,
            bottomY
        );

        // Continuing the example, the left strip is (0,8,8,42), the centre band (8,0,92,50) and
        // the right strip (92,8,100,42), which together with the quarter circles cover a rounded
        // rectangle. With MIDDLE every corner has zero height, the strips run from 0 to 50 and the
        // shape is a plain rectangle.
        this.connectorLeft.set(
            this.paddingLeft,
            this.cornerTopLeft.centerY(),
            this.cornerTopLeft.centerX(),
            this.cornerBottomLeft.centerY()
        );

        this.connectorCenter.set(
            this.cornerTopLeft.centerX(),
            this.paddingTop,
            this.cornerTopRight.centerX(),
            bottomY
        );

        this.connectorRight.set(
            this.cornerTopRight.centerX(),
            this.cornerTopRight.centerY(),
            rightX,
            this.cornerBottomRight.centerY()
        );
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Content size excludes the padding; updateLayout then rebuilds the shapes for the new
        // size.
        this.contentWidth = w - this.paddingLeft - this.paddingRight;
        this.contentHeight = h - this.paddingTop - this.paddingBottom;

        updateLayout();
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom)
    {
        super.setPadding(left, top, right, bottom);

        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;

        // Uses the current view size, so padding set before the first layout gives non-positive
        // sizes, which updateLayout skips until onSizeChanged.
        this.contentWidth = getWidth() - this.paddingLeft - this.paddingRight;
        this.contentHeight = getHeight() - this.paddingTop - this.paddingBottom;

        updateLayout();
    }

    /**
     * A new position changes the geometry, so the shapes are rebuilt before repainting.
     */
    public void setStyle(ListPosition style)
    {
        this.style = style;
        updateLayout();
        invalidate();
    }

    /**
     * The colour setters only repaint because the geometry is unchanged.
     */
    public void setDividerColor(int color)
    {
        this.dividerColor = color;
        invalidate();
    }

    public void setMessageColor(int color)
    {
        this.messageColor = color;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        this.paint.setColor(this.messageColor);
        this.paint.setStyle(Paint.Style.FILL);

        // Pie-shaped arcs (useCenter true), with angles measured clockwise from 3 o'clock, so 180
        // to 270 is the upper-left quarter; zero-height corners are skipped.
        if(this.cornerTopLeft.height() > 0) canvas.drawArc(this.cornerTopLeft, 180, 90, true, this.paint);
        if(this.cornerTopRight.height() > 0) canvas.drawArc(this.cornerTopRight, 270, 90, true, this.paint);
        if(this.cornerBottomLeft.height() > 0) canvas.drawArc(this.cornerBottomLeft, 90, 90, true, this.paint);
        if(this.cornerBottomRight.height() > 0) canvas.drawArc(this.cornerBottomRight, 0, 90, true, this.paint);

        if(this.connectorCenter != null) canvas.drawRect(this.connectorCenter, this.paint);
        if(this.connectorLeft != null) canvas.drawRect(this.connectorLeft, this.paint);
        if(this.connectorRight != null) canvas.drawRect(this.connectorRight, this.paint);

        // Only bubbles followed by another item get the divider, drawn along the bottom of the
        // centre band, which is inset by cornerRadius from each side.
        if(this.style == ListPosition.TOP || this.style == ListPosition.MIDDLE)
        {
            this.paint.setColor(this.dividerColor);
            this.paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(
                this.connectorCenter.left,
                this.connectorCenter.bottom,
                this.connectorCenter.right,
                this.connectorCenter.bottom,
                this.paint
            );
        }
    }
}
