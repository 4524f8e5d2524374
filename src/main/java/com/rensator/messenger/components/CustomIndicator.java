/*
 * Draws a filled circle with an optional bitmap scaled into its center, surrounded while active by
 * INDICATOR_RINGS stroked rings whose radius and alpha come from ringScales and ringAlphas. Size,
 * padding and maximum size changes feed updateGeometry, which derives the radius, stroke width,
 * ring spacing, center and bitmap square from the content area. Animation is driven by one
 * DispatchRunnable posted on the view, kept pending only while the indicator is active and
 * visible; setActive and setVisibility both route through updateAnimation.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.recycle.Recyclable;

import app.chat.util2.ChatHelper;

import app.ui.ColorIds;

import app.chat.settings.DispatchRunnable;

/**
 * Customizable Indicator
 */
public class CustomIndicator extends View implements Recyclable {

    private static final int INDICATOR_RINGS = 2;
    /**
     * Scale step between rings: ring i starts at scale 0.4 × i, so with two rings the scales are 0
     * and 0.4.
     */
    private static final float RING_SPACING = 0.4f;

    public DispatchRunnable animationRunnable;

    public Paint paint;

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public Rect bitmapBounds;
    public Rect circleBounds;

    public Bitmap indicatorBitmap;

    public int viewWidth;
    public int viewHeight;

    public float centerX;
    public float centerY;
    public float maxRadius;
    public int strokeWidth;
    public int maximumSize;

    public float[] ringScales;
    public float ringSpacing;
    public int[] ringAlphas;

    public int circleColor;
    public int ringColor;

    public boolean active;

    public CustomIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (paint != null) return;

        this.circleColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.custom_indicator_circle);
        this.ringColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.custom_indicator_rings);
        // -1 means updateGeometry applies no cap to the indicator size.
        this.maximumSize = -1;
        this.strokeWidth = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.paddingLeft = getPaddingLeft();
        this.paddingTop = getPaddingTop();
        this.paddingRight = getPaddingRight();
        this.paddingBottom = getPaddingBottom();
        this.bitmapBounds = new Rect();
        this.circleBounds = new Rect();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.centerX = 0;
        this.centerY = 0;
        this.maxRadius = 0;
        this.ringSpacing = 0;
        this.ringScales = new float[INDICATOR_RINGS];
        this.ringAlphas = new int[INDICATOR_RINGS];
        for (int i = 0; i < INDICATOR_RINGS; i++) {
            this.ringScales[i] = RING_SPACING * i;
            this.ringAlphas[i] = 0;
        }
        this.active = false;
    }

    /**
     * With true, the runnable is created on first use and any pending copy is removed before
     * posting, so at most one is queued; with false, the pending one is removed.
     */
    public final void updateAnimation(final boolean overrideVisibility) {
        if (overrideVisibility) {
            if (this.animationRunnable == null) {
                this.animationRunnable = new DispatchRunnable(22, this);
            } else {
                removeCallbacks(this.animationRunnable);
            }
            post(this.animationRunnable);
        } else {
            if (this.animationRunnable != null) {
                removeCallbacks(this.animationRunnable);
            }
        }
    }

    public final void updateGeometry() {
        if (this.paint == null) return;

        // Trace for a 120 × 80 content area and no cap: minWH is 80, maxRadius 40 and strokeWidth
        // 13 (80 / 6 in integer math).
        int minWH = Math.min(this.viewWidth, this.viewHeight);
        if (this.maximumSize != -1 && minWH > this.maximumSize) {
            minWH = this.maximumSize;
        }
        final int minSize = minWH / 2;
        this.maxRadius = minSize;
        this.strokeWidth = minWH / 6;
        this.paint.setStrokeWidth(this.strokeWidth);

        // Spacing is the smaller padding on the short axis minus the stroke; a wide view with top
        // padding 20 and bottom padding 30 gives 20 - 13 = 7.
        if (this.viewWidth > this.viewHeight) {
            if (this.paddingTop > this.paddingBottom) {
                this.ringSpacing = this.paddingBottom - this.strokeWidth;
            } else {
                this.ringSpacing = this.paddingTop - this.strokeWidth;
            }
        } else {
            if (this.paddingLeft > this.paddingRight) {
                this.ringSpacing = this.paddingRight - this.strokeWidth;
            } else {
                this.ringSpacing = this.paddingLeft - this.strokeWidth;
            }
        }

        // The content size is halved, then shifted by the left and top padding to reach view
        // coordinates.
        this.centerX = this.viewWidth / 2 + this.paddingLeft;
        this.centerY = this.viewHeight / 2 + this.paddingTop;

        final int x = (int) this.centerX;
        final int y = (int) this.centerY;
        // The bitmap square has half-side maxRadius / 2, e.g. 20 for a radius of 40, so it spans
        // half the circle's diameter.
        final int xy = (int) (this.maxRadius / 2);
        this.circleBounds.set(x - xy, y - xy, x + xy, y + xy);
    }

    @Override
    public final void recycle() {
        // Clearing the field makes onDraw skip the bitmap afterwards.
        if (this.indicatorBitmap != null) {
            this.indicatorBitmap.recycle();
            this.indicatorBitmap = null;
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        if (this.active) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(this.ringColor);
            for (int i = 0; i < INDICATOR_RINGS; i++) {
                // setAlpha must follow setColor because setColor replaces the alpha with the
                // color's own; each ring's radius is maxRadius plus ringSpacing times its scale,
                // e.g. 40 and 42.8 for scales 0 and 0.4 with a spacing of 7.
                this.paint.setAlpha(this.ringAlphas[i]);
                canvas.drawCircle(this.centerX, this.centerY, this.maxRadius + this.ringSpacing * this.ringScales[i], this.paint);
            }
            // The circle is drawn after the rings so it covers the ring at scale 0, and alpha is
            // reset to 255 because the last ring left its own value.
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.paint.setColor(this.circleColor);
            this.paint.setAlpha(255);
            canvas.drawCircle(this.centerX, this.centerY, this.maxRadius, this.paint);
            if (this.indicatorBitmap != null) {
                canvas.drawBitmap(this.indicatorBitmap, this.bitmapBounds, this.circleBounds, this.paint);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w - this.paddingLeft - this.paddingRight;
        this.viewHeight = h - this.paddingTop - this.paddingBottom;
        updateGeometry();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setActive(final boolean active) {
        // A repeated value returns early so the runnable is not reposted; animation starts only if
        // the view is also VISIBLE.
        if (this.active == active) return;

        this.active = active;

        updateAnimation(this.active && getVisibility() == View.VISIBLE);
    }

    public void setImageResource(final int resId) {
        if (this.indicatorBitmap != null) {
            this.indicatorBitmap.recycle();
        }

        // The source rectangle covers the whole decoded bitmap, which is scaled into circleBounds
        // when drawn.
        this.indicatorBitmap = BitmapFactory.decodeResource(getResources(), resId);
        this.bitmapBounds = new Rect(0, 0, this.indicatorBitmap.getWidth(), this.indicatorBitmap.getHeight());
        invalidate();
    }

    public void setMaximumSize(final int maximumSize) {
        if (this.maximumSize == maximumSize) return;

        this.maximumSize = maximumSize;
        updateGeometry();
        invalidate();
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;

        // Same order as in onSizeChanged: fields first, then geometry, since getPadding* still
        // reports the old values until super.setPadding runs.
        this.viewWidth = getWidth() - this.paddingLeft - this.paddingRight;
        this.viewHeight = getHeight() - this.paddingTop- this.paddingBottom;

        updateGeometry();
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hidden or gone views, or an inactive indicator, have the pending runnable removed.
        updateAnimation(this.active && visibility == View.VISIBLE);
    }
}
