/*
 * Draws a round check toggle: a filled circle colored by state, a check icon when checked or a
 * plus icon when not, and an outline ring on top. The icon bitmaps are static, decoded by init
 * when absent or recycled and shared across instances until releaseMemory drops them.
 * onSizeChanged derives the circle inset, ring width and icon rectangle from the view size, and
 * onDraw paints with those values. toggle, performClick and setChecked change the state, asking
 * the optional callback before checking.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.media.session.ThemeColors;
import android.util.AttributeSet;
import android.view.View;

import memory.MemoryReleasable;

import app.chat.util2.ChatHelper;

import app.ui.ColorIds;
import app.ui.DrawableIds;

import config.ThemeColor;

import listeners.ToggleCallback;

public class ToggleCheck extends View implements MemoryReleasable {
    /**
     * Shared by every instance; init decodes it again when it is null or recycled.
     */
    public static Bitmap checkIcon;
    public static Bitmap plusIcon;

    public ToggleCallback callback;

    public Rect checkBounds;
    public Rect plusBounds;
    public Rect iconRect;
    public Paint paint;
    public int onColor;
    public int offColor;
    public int ringColor;
    public int strokeWidth;
    public int radius;
    public boolean checked;

    public ToggleCheck(Context context) {
        super(context);
        init(context);
    }

    public ToggleCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public final void releaseMemory() {
        checkIcon = null;
        plusIcon = null;
    }

    public final void init(Context context) {
        checked = false;

        ringColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.toggle_check_ring);
        onColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.toggle_check_on);
        offColor = ThemeColors.colorOf(ThemeColor.BUTTON);

        strokeWidth = 1;
        radius = 0;

        if(checkIcon == null || checkIcon.isRecycled()) {
            checkIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_check_enabled);
        }
        // Source rectangle covering the whole bitmap, used by drawBitmap to scale it into
        // iconRect.
        checkBounds = new Rect(0, 0, checkIcon.getWidth(), checkIcon.getHeight());

        if(plusIcon == null || plusIcon.isRecycled()) {
            plusIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_plus_white);
        }
        plusBounds = new Rect(0, 0, plusIcon.getWidth(), plusIcon.getHeight());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Only the unchecked-to-checked transition asks the callback; unchecking always goes through.
     */
    public final void toggle() {
        // The callback may veto checking
        if(callback != null && !checked && !callback.canToggle()) return;

        checked = !checked;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(checked) {
            paint.setColor(onColor);
        } else {
            paint.setColor(offColor);
        }

        paint.setStyle(Paint.Style.FILL);
        // The circle radius is half the width minus the inset, e.g. width 80 gives inset 20 and
        // radius 40 - 20 = 20, so the circle spans half the width.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - radius, paint);

        // iconRect is only created in onSizeChanged, so the icon draws after the first size
        // change.
        if (checked && checkIcon != null && !checkIcon.isRecycled()) {
            canvas.drawBitmap(checkIcon, checkBounds, iconRect, paint);
        } else if(!checked && plusIcon != null && !plusIcon.isRecycled()) {
            canvas.drawBitmap(plusIcon, plusBounds, iconRect, paint);
        }

        paint.setColor(ringColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - radius, paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset is a quarter of the width with a floor of 1; the ring is 1/32 of the height with a
        // floor of 1, e.g. height 64 gives 2 px.
        radius = w / 4;
        if(radius < 1) radius = 1;
        strokeWidth = h / 32;
        if(strokeWidth < 1) strokeWidth = 1;

        if(iconRect == null) iconRect = new Rect();

        // The icon is a square of side w / 4 centered in the view, e.g. w 80 gives size 10 and a
        // 20x20 square from 30 to 50.
        int size = w / 8;
        iconRect.set(w / 2 - size, h / 2 - size, w / 2 + size, h / 2 + size);
    }

    @Override
    public final boolean performClick() {
        toggle();

        return super.performClick();
    }

    /**
     * Only a real change is applied; the callback is asked only when going from unchecked to
     * checked.
     */
    public void setChecked(boolean checked) {
        if(this.checked != checked) {
            // The callback may veto checking
            if(callback != null && !this.checked && !callback.canToggle()) return;
            this.checked = checked;
            invalidate();
        }
    }

    public void setToggleCallback(ToggleCallback callback) {
        this.callback = callback;
    }
}
