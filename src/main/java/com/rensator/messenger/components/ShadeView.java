/*
 * Fills the whole view with a vertical LinearGradient that runs from transparent at the top to
 * color at the bottom. The shader is held in paint, and updateShader rebuilds it whenever the
 * color or the size changes, because the gradient's end point is tied to the current height.
 * onDraw only fills the view's bounds with that paint.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shade that fades from transparent at the top to the shade color at the bottom, so text over an
 * image stays readable.
 */
public class ShadeView extends View {

    public final Paint paint;
    public int color;

    public ShadeView(Context context) {
        this(context, null);
    }

    public ShadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.color = Color.BLACK;
    }

    public void setColor(int color) {
        this.color = color;
        updateShader();
        invalidate();
    }

    public final void updateShader() {
        // Math.max(1, ...) keeps the gradient's end point apart from its start before the first
        // layout, when the height is still 0.
        this.paint.setShader(new LinearGradient(0, 0, 0, Math.max(1, getHeight()),
                Color.TRANSPARENT, this.color, Shader.TileMode.CLAMP));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), this.paint);
    }
}
