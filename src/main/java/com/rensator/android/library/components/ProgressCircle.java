/*
 * Sizes itself as a square from the measure specs, bounded by minimumSize and maximumSize, and in
 * onDraw paints an off-colour ring and an on-colour arc with one shared Paint. Determinate mode
 * draws displayValue as the share of the ring; indeterminate mode draws the arc from startAngle
 * over sweepAngle. setIndeterminate, setVisibility and window attach and detach call startSpinning
 * and stopSpinning, so the posted DispatchRunnable is cancelled whenever the view is hidden or
 * detached.
 */
package com.rensator.android.library.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import android.support.v4.media.session.ThemeColors;

import app.chat.util2.ChatHelper;
import app.clicks.DispatchRunnable;
import app.ui.ColorIds;

import config.ThemeColor;

/**
 * Round progress indicator: an arc from the top, clockwise, over the share of progress (0 to 1)
 * on a full ring in the off colour. Indeterminate, the arc spins and breathes (DispatchRunnable
 * kind 1) while the view is visible. The ring is as large as the view allows, within the minimum
 * and maximum size.
 */
public class ProgressCircle extends View {

    /**
     * Shared by the ring and the arc; onDraw sets its colour and stroke width before each use.
     */
    public final Paint paint;
    public final RectF bounds;

    public int onColor;
    public int offColor;
    public boolean drawOffColor;

    public boolean indeterminate;
    public boolean spinning;
    /**
     * Read by onDraw for the indeterminate arc; startSpinning resets them to 0 and 1.
     */
    public float startAngle;
    public float sweepAngle;
    public DispatchRunnable spinRunnable;

    public float progress;
    /**
     * The value onDraw uses; setProgress keeps it equal to progress.
     */
    public float displayValue;

    public int minimumSize;
    /**
     * -1 means no cap: onMeasure and onDraw apply it only when above 0.
     */
    public int maximumSize;

    public ProgressCircle(Context context) {
        this(context, null);
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.bounds = new RectF();
        this.drawOffColor = true;
        this.minimumSize = 0;
        this.maximumSize = -1;
        // In the layout editor the colour lookups are skipped, so both colours stay 0.
        if (!isInEditMode()) {
            this.offColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.custom_progress_bar_off);
            this.onColor = ThemeColors.colorOf(ThemeColor.MAIN);
        }
    }

    public void setThemeColor(ThemeColor themeColor) {
        this.onColor = ThemeColors.colorOf(themeColor);
        invalidate();
    }

    public void setDrawOffColor(boolean drawOffColor) {
        this.drawOffColor = drawOffColor;
        invalidate();
    }

    public void setMinimumSize(int minimumSize) {
        this.minimumSize = minimumSize;
        requestLayout();
    }

    public void setMaximumSize(int maximumSize) {
        this.maximumSize = maximumSize;
        requestLayout();
    }

    public void setProgress(float progress) {
        // E.g. 1.5 is stored and drawn as 1, a full ring.
        this.progress = Math.max(0.0F, Math.min(1.0F, progress));
        this.displayValue = this.progress;
        invalidate();
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (indeterminate) {
            startSpinning();
        } else {
            stopSpinning();
        }
        invalidate();
    }

    public final void startSpinning() {
        // Guards against two runnables at once; a hidden view starts later from setVisibility or
        // onAttachedToWindow if still indeterminate.
        if (this.spinning || getVisibility() != VISIBLE) {
            return;
        }
        this.spinning = true;
        this.startAngle = 0.0F;
        this.sweepAngle = 1.0F;
        this.spinRunnable = new DispatchRunnable(this);
        post(this.spinRunnable);
    }

    public final void stopSpinning() {
        this.spinning = false;
        if (this.spinRunnable != null) {
            removeCallbacks(this.spinRunnable);
            // Nulled so the next start posts a fresh runnable.
            this.spinRunnable = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && this.indeterminate) {
            startSpinning();
        } else if (visibility != VISIBLE) {
            stopSpinning();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.indeterminate) {
            startSpinning();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpinning();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.minimumSize, widthMeasureSpec);
        int height = getDefaultSize(this.minimumSize, heightMeasureSpec);
        // E.g. width at most 300, height exactly 200, maximumSize 150: size is 150, and
        // resolveSize then gives 150 wide but 200 high, as the exact spec wins.
        int size = Math.min(width, height);
        if (this.maximumSize > 0 && size > this.maximumSize) {
            size = this.maximumSize;
        }
        // Applied last, so minimumSize wins over maximumSize.
        size = Math.max(size, this.minimumSize);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(width, height);
        // The view can be laid out larger than the cap, so the cap is applied again when drawing.
        if (this.maximumSize > 0 && size > this.maximumSize) {
            size = this.maximumSize;
        }
        if (size <= 0) {
            return;
        }
        // The ring's stroke is a tenth of its size, kept inside the bounds.
        final float stroke = Math.max(1.0F, size / 10.0F);
        // E.g. size 100: stroke 10, and the arc rectangle is inset by 5 to a 90 px square centred
        // in the padded area, so the stroke stays inside.
        final float left = getPaddingLeft() + (width - size) / 2.0F + stroke / 2;
        final float top = getPaddingTop() + (height - size) / 2.0F + stroke / 2;
        this.bounds.set(left, top, left + size - stroke, top + size - stroke);
        this.paint.setStrokeWidth(stroke);

        if (this.drawOffColor) {
            this.paint.setColor(this.offColor);
            canvas.drawArc(this.bounds, 0, 360, false, this.paint);
        }
        this.paint.setColor(this.onColor);
        if (this.indeterminate) {
            // Canvas angles start at 3 o'clock, so −90 moves the start to the top.
            canvas.drawArc(this.bounds, this.startAngle - 90, this.sweepAngle, false, this.paint);
        } else if (this.displayValue > 0) {
            // E.g. displayValue 0.25 sweeps 90°, from the top to the right side; 0 draws no arc.
            canvas.drawArc(this.bounds, -90, 360 * this.displayValue, false, this.paint);
        }
    }
}
