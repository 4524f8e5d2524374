/*
 * Draws a filled circle in the colour that matches a PresenceStatus, centred in the view, with an
 * optional ring of borderWidth around it. setStatusType resolves the colour and records the old
 * colour and the time of the change. onDraw then blends from the old colour to the new one while
 * less than TRANSITION_MS has passed, asking for another frame each time until the fade ends.
 * setUseTransition has to be called before a status change for that change to fade.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.chat.util2.ChatHelper;
import app.ui.ColorIds;

import types.PresenceStatus;

/**
 * A dot in the color of a presence status, with an optional border. With transitions on, a new
 * color fades in over TRANSITION_MS.
 */
public class StatusView extends View {

    public static final long TRANSITION_MS = 250;

    public final Paint paint;

    public float radius;
    public boolean useTransition;

    public float borderWidth;
    public int borderColor;
    /**
     * Applied over borderColor's own alpha when the ring is drawn; it starts at 255.
     */
    public int borderAlpha;

    public PresenceStatus statusType;
    public int statusColor;
    public int previousColor;
    /**
     * Wall-clock milliseconds of the last colour change; onDraw measures how far the fade has gone
     * from this value.
     */
    public long lastChangeTime;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderAlpha = 255;
    }

    /**
     * Only sets the radius; the context argument isn't used.
     */
    public void initialize(Context context, float radius) {
        setRadius(radius);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setUseTransition(boolean useTransition) {
        this.useTransition = useTransition;
    }

    /**
     * An unknown status or null draws nothing.
     */
    public void setStatusType(PresenceStatus statusType) {
        // Setting the same status again returns here, so a repeated call doesn't restart the fade.
        if (this.statusType == statusType) {
            return;
        }
        this.statusType = statusType;

        final int colorId;
        if (statusType == PresenceStatus.ONLINE) {
            colorId = ColorIds.avatar_status_online;
        } else if (statusType == PresenceStatus.BUSY) {
            colorId = ColorIds.avatar_status_busy;
        } else if (statusType == PresenceStatus.AWAY) {
            colorId = ColorIds.avatar_status_away;
        } else if (statusType == PresenceStatus.OFFLINE) {
            colorId = ColorIds.avatar_status_offline;
        } else {
            // An unmapped status leaves statusColor and previousColor as they were and only
            // redraws; for null, the check in onDraw hides the dot.
            invalidate();
            return;
        }
        final int newColor = ChatHelper.getColorCompat(getResources(), colorId);
        // The first color is shown at once; later ones fade in when transitions are on.
        previousColor = useTransition && statusColor != 0 ? statusColor : newColor;
        statusColor = newColor;
        lastChangeTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A statusColor of 0 means no colour has been resolved yet.
        if (statusType == null || statusColor == 0) {
            return;
        }

        final float centerX = getWidth() / 2f;
        final float centerY = getHeight() / 2f;
        // With no radius set, the dot fills the shorter side; for example, a 40x30 view gives a
        // radius of 15.
        final float dotRadius = radius > 0 ? radius : Math.min(getWidth(), getHeight()) / 2f;

        int color = statusColor;
        final long elapsed = System.currentTimeMillis() - lastChangeTime;
        // Fails once the fade is over, or when no fade was set up because previousColor equals
        // statusColor, which ends the chain of postInvalidateOnAnimation calls.
        if (previousColor != statusColor && elapsed < TRANSITION_MS) {
            // The fraction goes from 0 to 1 over the fade; 125 ms in gives 0.5, halfway between
            // the two colours on each channel.
            color = blend(previousColor, statusColor, elapsed / (float) TRANSITION_MS);
            postInvalidateOnAnimation();
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(centerX, centerY, dotRadius, paint);

        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            paint.setAlpha(borderAlpha);
            // A stroke is centred on its path, so drawing the ring half its width further in keeps
            // it inside the dot's edge.
            canvas.drawCircle(centerX, centerY, dotRadius - borderWidth / 2, paint);
        }
    }

    /**
     * Blends each channel, alpha included, in a straight line; the int cast drops the fraction, so
     * 0 to 255 at 0.5 gives 127.
     */
    private static int blend(int from, int to, float fraction) {
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }
}
