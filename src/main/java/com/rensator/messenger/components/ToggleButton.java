/*
 * Draws an on/off switch as a pill-shaped track with a round knob that sits at the track's left
 * end when off and at its right end when on. Each constructor calls init once to cache padding,
 * colors, sizes and a Paint. onSizeChanged and setPadding recompute the content size and call
 * updateRects, which lays out two half-circle caps and a middle rectangle for onDraw to fill.
 * performClick, toggle and setOn change the state and invalidate, and ask the optional
 * ToggleCallback before some transitions.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.media.session.ThemeColors;
import android.util.AttributeSet;
import android.view.View;

import app.chat.util2.ChatHelper;

import app.ui.ColorIds;
import app.ui.DimenIds;

import config.ThemeColor;

import listeners.ToggleCallback;

public class ToggleButton extends View {
    /**
     * Bounds of the left cap; onDraw fills the half of this square swept from 90 to 270 degrees,
     * which is the left semicircle.
     */
    public RectF leftRect;
    /**
     * Bounds of the right cap; onDraw fills the half swept from 270 through 90 degrees, which is
     * the right semicircle.
     */
    public RectF rightRect;
    /**
     * Straight middle of the track, 2 * switchRadius wide and as tall as the caps; its left and
     * right edges are the knob centers for off and on.
     */
    public RectF trackRect;

    public ToggleCallback callback;
    public Paint paint;
    public int switchColor;
    public int onColor;
    public int offColor;
    /**
     * Size inside the padding, recomputed by onSizeChanged and setPadding; zero until the first
     * size is known.
     */
    public int innerWidth, innerHeight;
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;
    public float switchRadius;
    public int innerMargin;
    public boolean on;

    public ToggleButton(Context context) {
        super(context);
        init(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        // paint is the last field init assigns, so a non-null paint means init already ran and a
        // second call changes nothing.
        if(paint != null) return;

        on = false;

        innerWidth = 0;
        innerHeight = 0;

        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        leftRect = new RectF();
        rightRect = new RectF();
        trackRect = new RectF();

        switchColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.toggle_button_switch);
        // In the layout editor preview the on color comes from the disabled-background resource
        // instead of ThemeColors.
        if(!isInEditMode()) {
            onColor = ThemeColors.colorOf(ThemeColor.BUTTON);
        } else {
            onColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.toggle_button_disabled_background);
        }
        offColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.toggle_button_off_background);

        switchRadius = context.getResources().getDimension(DimenIds.toggle_button_switch_radius);
        innerMargin = context.getResources().getDimensionPixelSize(DimenIds.toggle_button_inner_margin);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    /**
     * Only the off-to-on transition asks the callback, so turning off through toggle is never
     * refused.
     */
    public final void toggle() {
        // The callback may veto switching on
        if(callback != null && !on && !callback.canToggle()) return;

        on = !on;
        invalidate();
    }

    public final void updateRects() {
        if(paint == null) return;

        // Center of the content box, e.g. width 100 with 10 px padding on each side gives
        // innerWidth 80 and centerX 40 + 10 = 50.
        int centerX = innerWidth / 2 + paddingLeft;
        int centerY = innerHeight / 2 + paddingTop;

        // Cap radius is the knob radius plus the margin, so the track extends innerMargin past the
        // knob on every side; truncating to int keeps the cap squares on whole pixels.
        float radius = (switchRadius + innerMargin);
        int radiusInt = (int) radius;
        int diameter = radiusInt * 2;

        // Each cap's center lands on a track edge: with switchRadius 10, innerMargin 4 and centerX
        // 50, radiusInt is 14, leftRect spans 26..54 with center 40, which equals trackRect.left =
        // 50 - 10.
        int leftCenterX = centerX + innerMargin;
        int rightCenterX = centerX - innerMargin;

        float top = centerY - radiusInt;
        float bottom = centerY + radiusInt;
        leftRect.set(leftCenterX - diameter, top, leftCenterX, bottom);
        rightRect.set(rightCenterX, top, rightCenterX + diameter, bottom);

        trackRect.set(centerX - switchRadius, top, centerX + switchRadius, bottom);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float switchX;
        if(on) {
            paint.setColor(onColor);
            switchX = trackRect.right;

        } else {
            paint.setColor(offColor);
            switchX = trackRect.left;
        }

        // Caps and rectangle share the state color and are drawn before the knob so the knob stays
        // on top.
        canvas.drawArc(leftRect, 90, 180, true, paint);
        canvas.drawArc(rightRect, 270, 180, true, paint);
        canvas.drawRect(trackRect, paint);

        paint.setColor(switchColor);
        canvas.drawCircle(switchX, trackRect.centerY(), switchRadius, paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        innerWidth = w - this.paddingLeft - this.paddingRight;
        innerHeight = h - this.paddingTop - this.paddingBottom;

        updateRects();
    }

    @Override
    public final boolean performClick() {
        // The state changes before super.performClick so a click listener already sees the new
        // value.
        toggle();

        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled views, and any view in the layout editor, use the disabled background as the on
        // color; nothing is invalidated here, so the color shows on the next redraw.
        if(enabled && !isInEditMode()) {
            onColor = ThemeColors.colorOf(ThemeColor.BUTTON);
        } else {
            onColor = ChatHelper.getColorCompat(getResources(), ColorIds.toggle_button_disabled_background);
        }
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;

        // Before the first layout getWidth and getHeight are 0, so these sizes can be negative
        // until onSizeChanged recomputes them.
        innerWidth = getWidth() - this.paddingLeft - this.paddingRight;
        innerHeight = getHeight() - this.paddingTop - this.paddingBottom;

        updateRects();
        invalidate();
    }

    public void setToggleCallback(ToggleCallback callback) {
        this.callback = callback;
    }

    /**
     * Only a real change is processed; unlike toggle, this path asks the callback when turning
     * off.
     */
    public void setOn(boolean on) {
        if(this.on != on) {
            // The callback may veto switching off
            if(callback != null && !on && !callback.canToggle()) return;
            this.on = on;
            invalidate();
        }
    }
}
