/*
 * Draws pinLength circles in a centred row. setEnteredLength sets how many are filled and clears
 * the error, and showError switches the dots to the error colour. setPinLength also requests a new
 * layout, because the wanted width depends on the number of dots.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.media.session.ThemeColors;
import android.util.AttributeSet;
import android.view.View;

import app.chat.util2.ChatHelper;
import app.ui.ColorIds;
import app.ui.DimenIds;

import config.ThemeColor;

/**
 * A row of one dot per PIN digit: entered digits are filled, the rest are rings. After a wrong PIN
 * the dots show in the error color until the entered length changes.
 */
public class PinEntryView extends View {

    public final Paint paint;
    public int pinLength;
    public int enteredLength;
    public boolean error;
    public final float radius;
    public final float spacing;

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Rings are drawn at twice the divider width.
        this.paint.setStrokeWidth(context.getResources().getDimensionPixelSize(DimenIds.divider_size) * 2);
        this.radius = context.getResources().getDimensionPixelSize(DimenIds.default_padding);
        // Dot centres are four radii apart, which leaves two radii of space between neighbouring
        // dots.
        this.spacing = this.radius * 4;
        this.pinLength = 4;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        requestLayout();
        invalidate();
    }

    public void setEnteredLength(int enteredLength) {
        this.enteredLength = enteredLength;
        this.error = false;
        invalidate();
    }

    public void showError() {
        this.error = true;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width allows at least one spacing, even for zero digits. A radius of 8 gives a
        // spacing of 32, so four digits want 128 plus padding.
        final int width = (int) (this.spacing * Math.max(this.pinLength, 1)) + getPaddingLeft() + getPaddingRight();
        // The height fits a dot plus the stroke on both sides: radius 8 and stroke 2 give 20, plus
        // padding.
        final int height = (int) (this.radius * 2 + this.paint.getStrokeWidth() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int color = this.error
                ? ChatHelper.getColorCompat(getResources(), ColorIds.input_field_border_invalid)
                : (isInEditMode() ? 0xFF808080 : ThemeColors.colorOf(ThemeColor.MAIN));
        this.paint.setColor(color);
        // Centres the row: width 128, spacing 32 and four digits give a firstX of 16, with dots at
        // 16, 48, 80 and 112.
        final float firstX = getWidth() / 2.0F - this.spacing * (this.pinLength - 1) / 2.0F;
        final float centerY = getHeight() / 2.0F;
        for (int index = 0; index < this.pinLength; index++) {
            // With two digits entered, dots 0 and 1 are filled and the other two are rings.
            this.paint.setStyle(index < this.enteredLength ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(firstX + index * this.spacing, centerY, this.radius, this.paint);
        }
    }
}
