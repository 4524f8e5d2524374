/*
 * Draws a voice recorder control whose look follows a RecordState: a microphone while ready or
 * recording, a progress ring around the view while recording, the block icon with a progress arc
 * while playing, and a circled play icon with a label when ready to play. The constructor decodes
 * the icons and resolves colors, sizes and the text Paint. onDraw builds its rectangles from the
 * view size on first draw and reuses them. Callers drive it with setState, which resets progress,
 * and setMilliseconds, which updates the time text and the sweep angle.
 */
package com.rensator.messenger.components;

import fonts.TaskUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import memory.MemoryReleasable;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;

import app.ui2.RecordState;

public class VoiceRecordButton extends View implements MemoryReleasable {
    public Bitmap micIcon;
    public Bitmap playIcon;
    public Bitmap blockIcon;

    /**
     * Source rectangles covering the whole bitmaps, used to scale them into the target rectangles.
     */
    public final Rect playIconBounds;
    public final Rect blockIconBounds;
    public Rect playIconRect;
    public Rect blockIconRect;

    public final Paint paint;

    public String timeText;
    public String playText;

    public long milliseconds;
    public long durationMillis;
    /**
     * Progress in degrees, drawn clockwise from the top; 360 is a full ring.
     */
    public float sweepAngle;
    public RecordState state;

    public final int ringWidth;
    public final int ringOnColor;
    public final int ringOffColor;
    public final int labelColor;

    /**
     * Recording length, in seconds, that fills the ring completely.
     */
    public final int recordingLimitSeconds;

    public RectF ringRect;
    public RectF progressRect;

    public VoiceRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        micIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_microphone_white);
        playIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_play_white);
        blockIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_block_white);

        playIconBounds = new Rect(0, 0, playIcon.getWidth(), playIcon.getHeight());
        blockIconBounds = new Rect(0, 0, blockIcon.getWidth(), blockIcon.getHeight());

        ringOffColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.voice_record_button_ring_off);
        ringOnColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.voice_record_button_ring_on);
        labelColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.label_white);

        ringWidth = context.getResources().getDimensionPixelSize(DimenIds.voice_record_button_ring_width);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setTypeface(TaskUtils.getDefaultTypeface(context));
        paint.setTextSize(context.getResources().getDimension(DimenIds.voice_record_activity_time_text_size));
        paint.setTextAlign(Paint.Align.CENTER);

        milliseconds = 0L;
        durationMillis = 0L;
        recordingLimitSeconds = 600;
        sweepAngle = 0;

        timeText = "";
        playText = "";

        state = RecordState.READY_TO_RECORD;
    }

    @Override
    public final void releaseMemory() {
        this.micIcon = null;
        this.playIcon = null;
        this.blockIcon = null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rectangles are built once from the size at first draw and keep that size afterwards.
        if(ringRect == null) {
            // Inset by ringWidth so the stroke, centered on this oval, stays inside the view.
            ringRect = new RectF(ringWidth, ringWidth, getWidth() - ringWidth, getHeight() - ringWidth);
        }

        int centerX = getWidth() / 2;

        if(blockIconRect == null) {
            // Square icon of side width/10 around centerX, placed about a third of the way down;
            // at 400x400: left 180, top 133 - 20 = 113, side 40.
            int left = centerX - getWidth() / 20;
            int top = getHeight() / 3 - getHeight() / 20;
            blockIconRect = new Rect(left, top, left + getWidth() / 10, top + getWidth() / 10);
        }

        if(playIconRect == null) {
            int left = centerX - getWidth() / 20;
            int top = getHeight() / 3 - getHeight() / 20;
            // The play icon is shifted right by width/80, 5 px at width 400.
            int offset = getWidth() / 80;
            playIconRect = new Rect(left + offset, top, left + getWidth() / 10 + offset, top + getWidth() / 10);
        }

        if(progressRect == null) {
            // Radius width/8 + width/64, e.g. 50 + 6 = 56 at width 400, just outside the width/8
            // circle drawn in the ready-to-play state.
            int radius = getWidth() / 8 + getWidth() / 64;
            progressRect = new RectF(centerX - radius, getHeight() / 3 - radius, centerX + radius, getHeight() / 3 + radius);
        }

        if(state == RecordState.READY_TO_RECORD || state == RecordState.RECORDING) {
            // The microphone is drawn at its own size, centered on centerX and a third of the
            // height.
            int left = centerX - micIcon.getWidth() / 2;
            int top = getHeight() / 3 - micIcon.getHeight() / 2;
            canvas.drawBitmap(micIcon, left, top, paint);

            if(state == RecordState.RECORDING) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(ringWidth);
                paint.setColor(ringOffColor);
                // The off arc starts where the on arc ends, so together they cover the full
                // circle; e.g. sweep 90 draws off from 0 over 270 degrees and on from -90 over 90.
                canvas.drawArc(ringRect, sweepAngle - 90, 360 - sweepAngle, false, paint);
                paint.setColor(ringOnColor);
                canvas.drawArc(ringRect, -90, sweepAngle, false, paint);
            }

        } else {
            // This color also serves the circle and play icon in the other branch.
            paint.setColor(ringOnColor);
            if(state == RecordState.PLAYING) {
                canvas.drawBitmap(blockIcon, blockIconBounds, blockIconRect, paint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(getWidth() / 32);
                paint.setColor(ringOnColor);
                canvas.drawArc(progressRect, -90, sweepAngle, false, paint);

                paint.setColor(ringOffColor);
                canvas.drawArc(progressRect, sweepAngle - 90, 360 - sweepAngle, false, paint);
            
            } else {
                paint.setStyle(Paint.Style.STROKE);
                // Stroke width 0 draws a one-pixel hairline.
                paint.setStrokeWidth(0);
                canvas.drawCircle(centerX, getHeight() / 3, getWidth() / 8, paint);

                canvas.drawBitmap(playIcon, playIconBounds, playIconRect, paint);
            }
        }

        if(state == RecordState.PLAYING || state == RecordState.RECORDING) {
            paint.setColor(labelColor);
            paint.setStyle(Paint.Style.FILL);
            // Baseline three quarters of the way down, centered horizontally by the CENTER
            // alignment.
            canvas.drawText(timeText, getWidth() / 2, getHeight() - getHeight() / 4, paint);
        }

        if(state == RecordState.READY_TO_PLAY) {
            paint.setColor(labelColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(playText, getWidth() / 2, getHeight() - getHeight() / 4, paint);
        }
    }

    public long getMilliseconds() {
        return milliseconds;
    }

    public RecordState getState() {
        return state;
    }

    public void setMilliseconds(long milliseconds) {
        this.milliseconds = milliseconds;
        // The time text is refreshed on every call, whatever the state.
        this.timeText = AppEnvironment.formatTime(milliseconds);

        // Recording progress is relative to the recording limit, playback to the clip duration
        if(state == RecordState.RECORDING) {
            // While recording, e.g. 150000 ms gives 150000 / 600000 * 360 = 90 degrees.
            this.sweepAngle = ((float) milliseconds / (recordingLimitSeconds * 1000)) * 360f;
        } else {
            // Other states scale against durationMillis, e.g. 5000 of 20000 ms gives 90 degrees.
            this.sweepAngle = ((float) milliseconds / durationMillis) * 360f;
        }
        invalidate();
    }

    public void setState(RecordState state) {
        // Progress resets on each state change so a new phase starts from an empty ring;
        // setMilliseconds picks its formula from the state, so set the state first.
        this.state = state;
        this.sweepAngle = 0;
        invalidate();
    }
}
