package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.media.session.ThemeColors;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import app.chat.util2.ChatHelper;
import app.ui.DimenIds;

import config.ThemeColor;

/**
 * Text button with fully rounded ends in the given color, the theme's button color until one is
 * set. Pressed, it is drawn darker; disabled, it is drawn half transparent.
 */
public class RoundedButton extends CustomTextView {

    public int color;

    public RoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        final int padding = context.getResources().getDimensionPixelSize(DimenIds.default_padding);
        setPadding(padding * 2, padding, padding * 2, padding);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.label_text_size));
        setColor(isInEditMode() ? 0xFF808080 : ThemeColors.colorOf(ThemeColor.BUTTON));
    }

    public void setColor(int color) {
        this.color = color;
        refreshBackground();
    }

    public final void refreshBackground() {
        final GradientDrawable background = new GradientDrawable();
        // A radius of half the height rounds both ends; before the first layout a fixed one is used.
        background.setCornerRadius(getHeight() > 0 ? getHeight() / 2.0F : getResources().getDimensionPixelSize(DimenIds.double_default_padding));
        background.setColor(isPressed() ? ChatHelper.darkenColor(this.color) : this.color);
        setBackground(background);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshBackground();
    }

    @Override
    public void setPressed(boolean pressed) {
        final boolean changed = pressed != isPressed();
        super.setPressed(pressed);
        if (changed) {
            refreshBackground();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0F : 0.5F);
    }
}
