/*
 * Draws the ImageView's content and then overlays a small circular badge with a plus cross in the
 * bottom-right corner. The constructor sets the colors and a Paint and registers this view with
 * EventDispatcher for theme updates. onSizeChanged and setPadding recompute the inner size and
 * call updateGeometry, which derives the badge radius, center, ring width and cross bar sizes that
 * onDraw paints after the image. The listener is removed in onDetachedFromWindow only when the
 * hosting Activity is finishing.
 */
package com.rensator.messenger.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.media.session.ThemeColors;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rensator.android.library.messages.ThemeUpdateMessage;

import config.ThemeColor;

import app.emoji.EventDispatcher;

import app.chat.util2.ChatHelper;

import app.ui.ColorIds;

import ui.ViewRunnable;

public class TypeButtonImage extends ImageView implements ThemeUpdateMessage.ThemeUpdateListener {
    public Context context;
    public Paint paint;

    public int fillColor;
    public int strokeColor;

    public float radius;
    public float centerX, centerY;
    public float strokeWidth;
    public float crossWidth, crossLength;

    public int innerWidth, innerHeight;
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * When true the badge is anchored to the content box's corner instead of the view's own
     * corner.
     */
    public boolean drawInsidePadding;

    public TypeButtonImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(this.paint != null) return;

        this.context = context;

        this.innerWidth = 0;
        this.innerHeight = 0;

        this.paddingLeft = this.getPaddingLeft();
        this.paddingTop = this.getPaddingTop();
        this.paddingRight = this.getPaddingRight();
        this.paddingBottom = this.getPaddingBottom();

        this.radius = 0;

        this.centerX = 0;
        this.centerY = 0;

        this.strokeWidth = 0;
        this.crossWidth = 0;
        this.crossLength = 0;

        this.drawInsidePadding = false;

        // The fill comes from the theme's button color; the stroke color paints both the ring and
        // the cross.
        this.fillColor = ThemeColors.colorOf(ThemeColor.BUTTON);
        this.strokeColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.white_button_background);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        // Registration lasts until onDetachedFromWindow removes it.
        EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;

        // Before the first layout getWidth is 0, so these values stay provisional until
        // onSizeChanged.
        this.innerWidth = getWidth() - this.paddingLeft - this.paddingRight;
        this.innerHeight = getHeight() - this.paddingTop - this.paddingBottom;

        updateGeometry();
        // super.setPadding runs after the geometry update; updateGeometry reads only the cached
        // fields and the current size, so the order does not change the result.
        super.setPadding(left, top, right, bottom);
    }

    /**
     * Geometry is not recomputed here, so a change takes effect at the next setPadding or size
     * change.
     */
    public void setDrawInsidePadding(boolean drawInsidePadding) {
        this.drawInsidePadding = drawInsidePadding;
    }

    public final void updateGeometry() {
        if(this.paint == null) return;

        // Radius is a third of the smaller inner side, e.g. inner 90x60 gives 20.
        if(this.innerWidth < this.innerHeight) {
            this.radius = this.innerWidth / 3f;
        } else {
            this.radius = this.innerHeight / 3f;
        }

        float iconSize = this.radius;

        // The circle sits in the bottom-right corner
        if(this.drawInsidePadding) {
            // The center sits one radius in from the right and bottom edges so the circle touches
            // them, e.g. width 90 and radius 20 give centerX 70.
            this.centerX = this.paddingLeft + this.innerWidth - iconSize;
            this.centerY = this.paddingTop + this.innerHeight - iconSize;
        } else {
            this.centerX = this.getWidth() - iconSize;
            this.centerY = this.getHeight() - iconSize;
        }

        // With radius 20: ring 5 wide, cross bars 1.25 half-thick and 10 half-long.
        this.strokeWidth = iconSize / 4f;

        this.crossWidth = iconSize / 16f;
        this.crossLength = iconSize / 2f;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view detached while its Activity keeps running stays registered; only a finishing
        // Activity leads to removal.
        if(this.context instanceof Activity && ((Activity) this.context).isFinishing()) {
            EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
        }
    }

    @Override
    public void onEvent(ThemeUpdateMessage message) {
        // post defers the work to the UI thread's message queue instead of running it inside the
        // dispatch.
        post(new ViewRunnable(10, this));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.strokeColor);
        this.paint.setStrokeWidth(this.strokeWidth);
        // A stroke is centered on its path, so pulling the path in by half the stroke keeps the
        // ring inside radius; the fill then starts at the ring's inner edge.
        canvas.drawCircle(this.centerX, this.centerY, this.radius - this.strokeWidth / 2f, this.paint);

        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.fillColor);
        canvas.drawCircle(this.centerX, this.centerY, this.radius - this.strokeWidth, this.paint);

        this.paint.setColor(this.strokeColor);
        // A vertical and a horizontal bar centered on the badge form the plus.
        canvas.drawRect(this.centerX - this.crossWidth, this.centerY - this.crossLength, this.centerX + this.crossWidth, this.centerY + this.crossLength, this.paint);
        canvas.drawRect(this.centerX - this.crossLength, this.centerY - this.crossWidth, this.centerX + this.crossLength, this.centerY + this.crossWidth, this.paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.innerWidth = w - this.paddingLeft - this.paddingRight;
        this.innerHeight = h - this.paddingTop - this.paddingBottom;

        updateGeometry();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
