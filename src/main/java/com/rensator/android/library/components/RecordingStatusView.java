/*
 * Shows a filled red circle, centred and as large as the shorter side allows, while
 * setRecording(true) is in effect; setRecording also switches visibility between VISIBLE and GONE.
 */
package com.rensator.android.library.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Red dot on the call screen while the conference is being recorded; hidden otherwise.
 */
public class RecordingStatusView extends View {

    public final Paint paint;
    public boolean recording;

    public RecordingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // Hidden until the first setRecording(true).
        setVisibility(GONE);
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        setVisibility(recording ? VISIBLE : GONE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!recording) return;
        // E.g. 40×20 px gives radius 10, centred at (20, 10).
        final float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
