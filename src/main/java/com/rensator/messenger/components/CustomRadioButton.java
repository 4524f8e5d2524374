/*
 * Draws a round toggle as a filled dot, colored by the checked state, inside a stroked ring, with
 * all sizes taken from the view width on each size change. A click only ever turns it on; turning
 * it off through setOn first asks the ToggleCallback, if one is set, whether it may toggle.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.media.session.ColorCompat;
import android.util.AttributeSet;
import android.view.View;

import app.chat.util2.ChatHelper;

import app.ui.BaseActivity;
import app.ui.ColorIds;

import config.ThemeColor;

import listeners.ToggleCallback;

/**
 * Customizable Toggle Button
 */
public class CustomRadioButton extends View {

    public int dotRadius;
    public int ringStrokeWidth;
    public int ringInset;

    public int fillColorOn;
    public int fillColorOff;
    public int ringColor;

    public boolean checked;

    public ToggleCallback toggleCallback;

    public Paint paint;

    public CustomRadioButton(BaseActivity activity) {
        super(activity);
        init(activity);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        if (this.paint != null) return;

        this.checked = false;

        this.ringColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.custom_radio_button_ring);
        this.fillColorOn = ColorCompat.getColor(ThemeColor.BUTTON);
        this.fillColorOff = ChatHelper.getColorCompat(context.getResources(), ColorIds.custom_radio_button_off);

        // Placeholders until onSizeChanged; before then the dot has radius 0 and the ring is drawn
        // at half the width with a 1 px stroke.
        this.ringStrokeWidth = 1;
        this.ringInset = 0;
        this.dotRadius = 0;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.checked) {
            this.paint.setColor(this.fillColorOn);
        } else {
            this.paint.setColor(this.fillColorOff);
        }

        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, this.dotRadius, this.paint);

        this.paint.setColor(this.ringColor);
        this.paint.setStrokeWidth(this.ringStrokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        // The ring radius is half the width minus the inset, which comes to about a quarter of the
        // width.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - this.ringInset, this.paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 64 px width: inset 16, dot radius 10 and stroke 2, so the ring at radius 16 sits
        // outside the dot; each value is floored at 1 for tiny views.
        this.ringInset = w / 4;
        if (this.ringInset < 1) this.ringInset = 1;
        this.dotRadius = w / 6;
        if (this.dotRadius < 1) this.dotRadius = 1;
        this.ringStrokeWidth = w / 32;
        if (this.ringStrokeWidth < 1) this.ringStrokeWidth = 1;
    }

    @Override
    public final boolean performClick() {
        // Clicking never unchecks, so an already checked button stays checked.
        this.setOn(true);
        return super.performClick();
    }

    public void setOn(final boolean checked) {
        if (this.checked == checked) return;

        // Only unchecking consults the callback; a false from canToggle leaves the state and
        // drawing unchanged.
        if (this.toggleCallback != null && !checked) {
            if (!this.toggleCallback.canToggle()) return;
        }

        this.checked = checked;
        invalidate();
    }

    public void setToggleCallback(final ToggleCallback toggleCallback) {
        this.toggleCallback = toggleCallback;
    }
}
