package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.media.session.ThemeColors;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ui.DimenIds;

import config.ThemeColor;

/**
 * A layout drawn as a ring around its content, such as a key of the PIN pad. Pressed, the ring is
 * filled.
 */
public class RingLayout extends RelativeLayout {

    public final Paint paint;

    public RingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStrokeWidth(context.getResources().getDimensionPixelSize(DimenIds.divider_size) * 2);
        setClickable(true);
        // A layout draws nothing of its own unless told so.
        setWillNotDraw(false);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(isInEditMode() ? 0xFF808080 : ThemeColors.colorOf(ThemeColor.MAIN));
        this.paint.setStyle(isPressed() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        final float radius = (Math.min(getWidth(), getHeight()) - this.paint.getStrokeWidth()) / 2.0F;
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, radius, this.paint);
    }
}
