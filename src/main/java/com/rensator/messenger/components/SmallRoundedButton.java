/*
 * A CustomTextView set up as a small clickable button: setup gives both constructors the same
 * padding, centring and white text. setColor stores the fill colour and rebuilds the
 * GradientDrawable background. The background is rebuilt only when the colour changes or the
 * pressed state flips, and while pressed it uses ChatHelper.darkenColor of the stored colour.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import app.chat.util2.ChatHelper;
import app.ui.DimenIds;

/**
 * Small text button with rounded corners in the given color; pressed, it is drawn darker.
 */
public class SmallRoundedButton extends CustomTextView {

    public int color;

    public SmallRoundedButton(Context context) {
        super(context);
        setup(context);
    }

    public SmallRoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public final void setup(Context context) {
        final int padding = context.getResources().getDimensionPixelSize(DimenIds.half_default_padding);
        // The horizontal padding is twice the vertical padding, which widens the button around its
        // text.
        setPadding(padding * 2, padding, padding * 2, padding);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setTextColor(0xFFFFFFFF);
    }

    public void setColor(int color) {
        this.color = color;
        refreshBackground();
    }

    public final void refreshBackground() {
        final GradientDrawable background = new GradientDrawable();
        // A fixed radius that doesn't depend on the height, so no size-change hook is needed to
        // keep the corners right.
        background.setCornerRadius(getResources().getDimensionPixelSize(DimenIds.half_default_padding));
        background.setColor(isPressed() ? ChatHelper.darkenColor(this.color) : this.color);
        setBackground(background);
    }

    @Override
    public void setPressed(boolean pressed) {
        // The comparison comes before the super call, because isPressed reports the new state
        // afterwards; unchanged calls then skip building a new drawable.
        final boolean changed = pressed != isPressed();
        super.setPressed(pressed);
        if (changed) {
            refreshBackground();
        }
    }
}
