/*
 * Draws and handles an incoming-call answer control that has two modes. In slider mode a circle
 * rests in the middle. Dragging it up to the accept point or down to the decline point and
 * releasing there either opens the call screen or declines the call; releasing anywhere else posts
 * a return animation. In simple mode two fixed circles are tapped instead. onSizeChanged and
 * setPadding feed layoutButtons, which sets the rest, accept and decline positions; onTouchEvent
 * moves sliderY and the hover flags, updateSlider posts the fade and color animators, and onDraw
 * paints from those fields.
 */
package com.rensator.messenger.components;

import fonts.TaskUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ClientTask;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.CallNotifyActivity;

import types.CallCallbackHandler;

import app.error.MissingModelException;

import app.chat.util2.ChatHelper;

import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;

import app.chat.settings.DispatchRunnable;

import widgets.AnswerListener;
import app.ui2.CallAnswerAnimator;

public class CallAnswerView extends View {

    public Context context;

    /**
     * These icons are static and shared by every instance; the getters below decode them lazily
     * and decode them again after recycling.
     */
    public static Bitmap declineBitmap;
    public static Bitmap voiceBitmap;
    public static Bitmap videoBitmap;

    /**
     * Each source rectangle covers the whole bitmap and is built once, on first use.
     */
    public static Rect declineSourceRect;
    public static Rect voiceSourceRect;
    public static Rect videoSourceRect;

    /**
     * These are also static, so every instance lays out into the same three rectangles.
     */
    public static RectF sliderRect;
    public static RectF declineRect;
    public static RectF acceptRect;

    public int width;
    public int height;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public Paint paint;

    /**
     * touchStartY is -1 when no drag is in progress. touchOffsetY keeps the grab point's distance
     * from the circle center, so the circle does not jump to the finger.
     */
    public float touchStartY;
    public float touchOffsetY;

    public float iconSize;

    public float centerX;
    /**
     * sliderY is -1 while the circle is at rest; declineY and acceptY stay -1 until layoutButtons
     * runs.
     */
    public float sliderY;
    public float restY;
    public float declineY;
    public float declineX;
    public float acceptX;
    public float acceptY;

    public float neutralRadius;
    public float maxRadius;
    public float maxWidth;
    public float maxHeight;
    public float sliderRadius;
    public float acceptRadius;
    public float declineRadius;

    public float descriptionTextSize;

    public int labelColor;
    public int acceptColor;
    public int declineColor;
    public int sliderColor;

    /**
     * This is the alpha of the accept and decline labels: 255 when shown, 0 when hidden.
     * updateSlider starts the text animator only when the alpha is at one of these two ends.
     */
    public int textAlpha;

    public CallCallbackHandler callType;
    public String acceptText;
    public String declineText;
    public boolean acceptHover;
    public boolean declineHover;
    public boolean simpleMode;

    public AnswerListener answerListener;

    public DispatchRunnable textAnimation;
    public CallAnswerAnimator colorAnimation;
    public CallAnswerAnimator positionAnimation;
    public CallAnswerAnimator circleAnimation;
    public CallAnswerAnimator acceptAnimation;
    public CallAnswerAnimator declineAnimation;

    public CallAnswerView(Context context, AttributeSet attr){

        super(context, attr);

        if(paint != null) return;

        this.context = context;

        acceptText = context.getResources().getString(ResourceIds.hash_1aa3016e77519809890c61dc4dcd4328);
        declineText = context.getResources().getString(ResourceIds.hash_5afa1892836a7d6ac65353c8587a96f7);

        width = 0;
        height = 0;
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        centerX = 0f;
        restY = 0f;
        touchStartY = -1;
        touchOffsetY = 0f;
        sliderY = -1f;
        declineY = -1f;
        acceptY = -1f;

        final Resources resources = context.getResources();

        neutralRadius = resources.getDimension(DimenIds.call_answer_view_neutral_circle_radius);
        maxRadius = resources.getDimension(DimenIds.call_answer_view_max_circle_radius);
        iconSize = resources.getDimension(DimenIds.call_answer_view_icon_size);

        maxWidth = resources.getDimension(DimenIds.call_answer_view_max_width);
        maxHeight = resources.getDimension(DimenIds.call_answer_view_max_height);

        labelColor = ChatHelper.getColorCompat(resources, ColorIds.label_white);
        acceptColor = ChatHelper.getColorCompat(resources, ColorIds.call_answer_view_accept);
        declineColor = ChatHelper.getColorCompat(resources, ColorIds.call_answer_view_decline);

        // All three circles start at the neutral radius, and the slider starts in the accept
        // color.
        sliderRadius = neutralRadius;
        acceptRadius = neutralRadius;
        declineRadius = neutralRadius;

        sliderColor = acceptColor;

        textAlpha = 255;

        acceptHover = false;
        declineHover = false;

        simpleMode = false;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setTypeface(TaskUtils.getTypeface(context));
        descriptionTextSize = resources.getDimension(DimenIds.description_text_size);
        paint.setTextSize(descriptionTextSize);
        // With centered alignment, onDraw can pass centerX directly as the x position of each
        // label.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAnswerListener(AnswerListener answerListener){
        this.answerListener = answerListener;
    }

    public void setCallType(CallCallbackHandler callType){
        this.callType = callType;
        // The view redraws here because the icon in the slider or accept circle depends on the
        // call type.
        invalidate();
    }

    public void setSimpleMode(boolean simpleMode){
        // Button positions depend on this flag but are only recomputed by layoutButtons, which
        // runs on a size or padding change.
        this.simpleMode = simpleMode;
    }

    public final void updateSlider(){
        //Text alpha
        if((sliderY == -1 || sliderY == restY)) {
            if(textAlpha == 0) {
                removeCallbacks(getTextAnimationRunnable());
                post(getTextAnimationRunnable());
            }
        }
        else if(acceptY > 0) {
            if(textAlpha == 255) {
                removeCallbacks(getTextAnimationRunnable());
                post(getTextAnimationRunnable());
            }
        }
        //Slider color
        if(sliderY > restY) {
            if(sliderColor == acceptColor) {
                removeCallbacks(getColorAnimationRunnable());
                post(getColorAnimationRunnable());
            }
        }
        else {
            if(sliderColor == declineColor) {
                removeCallbacks(getColorAnimationRunnable());
                post(getColorAnimationRunnable());
            }
        }
        final float iconHalf = iconSize / 2f;
        //Slider position
        if(sliderY > 0)
            sliderRect.set(centerX - iconHalf, sliderY - iconHalf, centerX + iconHalf, sliderY + iconHalf);
        else
            sliderRect.set(centerX - iconHalf, restY - iconHalf, centerX + iconHalf, restY + iconHalf);
    }

    public final void layoutButtons(){
        if(paint == null) return;
        final float iconHalf = iconSize / 2f;
        final float loc_centerX = centerX;
        // Both half-extents are capped at half the configured maximums. Example: content of
        // 1000×800 with maxWidth 600 and maxHeight 500 gives halfWidth 300 and halfHeight 250.
        final float halfWidth = width > maxWidth ? maxWidth / 2f : width / 2f;
        final float halfHeight = height > maxHeight ? maxHeight / 2f : height / 2f;
        // restY sits halfHeight above the content bottom, so when the height is capped the control
        // is bottom-aligned. Continuing the example with paddingTop 0, restY is 550.
        final float loc_restY = paddingTop + height - halfHeight;
        restY = loc_restY;
        // Simple mode puts both buttons on the rest line, inset by maxRadius from the capped
        // width. With centerX 500 and maxRadius 60, decline is at x 260 and accept at x 740.
        if(simpleMode) {
            declineX = loc_centerX - halfWidth + maxRadius;
            declineY = loc_restY;
            acceptX = loc_centerX + halfWidth - maxRadius;
            acceptY = loc_restY;
        }
        else {
            // Slider mode stacks the buttons on centerX: accept sits maxRadius below the top of
            // the capped area and decline sits maxRadius above its bottom. In the example that
            // gives acceptY 360 and declineY 740.
            declineX = loc_centerX;
            declineY = loc_restY + halfHeight - maxRadius;
            acceptX = loc_centerX;
            acceptY = loc_restY - halfHeight + maxRadius;
        }
        // The rectangles are created here on the first layout, which is why onDraw returns early
        // until layout has happened.
        if(sliderRect == null)
            sliderRect = new RectF();
        sliderRect.set(loc_centerX - iconHalf, loc_restY - iconHalf, loc_centerX + iconHalf, loc_restY + iconHalf);
        if(declineRect == null)
            declineRect = new RectF();
        declineRect.set(declineX - iconHalf, declineY - iconHalf, declineX + iconHalf, declineY + iconHalf);
        if(acceptRect == null)
            acceptRect = new RectF();
        acceptRect.set(acceptX - iconHalf, acceptY - iconHalf, acceptX + iconHalf, restY + iconHalf);
    }

    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if(paint == null || sliderRect == null || acceptRect == null || declineRect == null) return;

        // Simple mode paints both buttons as full-opacity circles with icons fitted to their
        // rectangles, and draws no labels or slider.
        if(simpleMode) {
            paint.setAlpha(255);
            paint.setColor(declineColor);
            canvas.drawCircle(declineRect.centerX(), declineRect.centerY(), declineRadius, paint);
            canvas.drawBitmap(getDeclineBitmap(), getDeclineSourceRect(), declineRect, paint);
            paint.setColor(acceptColor);
            canvas.drawCircle(acceptRect.centerX(), acceptRect.centerY(), acceptRadius, paint);
            // Any call type other than VOICE, including null, shows the video icon.
            if(callType == CallCallbackHandler.VOICE)
                canvas.drawBitmap(getVoiceBitmap(), getVoiceSourceRect(), acceptRect, paint);
            else
                canvas.drawBitmap(getVideoBitmap(), getVideoSourceRect(), acceptRect, paint);
            return;
        }

        //Draw text
        if(textAlpha > 0) {
            paint.setColor(labelColor);
            paint.setAlpha(textAlpha);
            // The baseline moves down by a third of the text size. The labels sit two neutral
            // radii above and below the rest point.
            final float textOffset = descriptionTextSize / 3f;
            canvas.drawText(acceptText, centerX, textOffset + restY - neutralRadius * 2, paint);
            canvas.drawText(declineText, centerX, textOffset + restY + neutralRadius * 2, paint);
        }

        //Draw circle
        paint.setColor(sliderColor);
        paint.setAlpha(255);
        // During a drag the slider is drawn at its own position with its own radius; at rest the
        // neutral radius is used.
        if(sliderY > -1)
            canvas.drawCircle(centerX, sliderY, sliderRadius, paint);
        else
            canvas.drawCircle(centerX, restY, neutralRadius, paint);

        //Draw icon inside circle
        if(sliderY > restY)
            canvas.drawBitmap(getDeclineBitmap(), getDeclineSourceRect(), sliderRect, paint);
        else if(callType == CallCallbackHandler.VOICE)
            canvas.drawBitmap(getVoiceBitmap(), getVoiceSourceRect(), sliderRect, paint);
        else
            canvas.drawBitmap(getVideoBitmap(), getVideoSourceRect(), sliderRect, paint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        super.onSizeChanged(width, height, oldWidth, oldHeight);

        this.width = width - paddingLeft - paddingRight;
        this.height = height - paddingTop - paddingBottom;

        // centerX is recomputed only on size changes.
        centerX = paddingLeft + (this.width / 2f);

        layoutButtons();
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom){

        super.setPadding(left, top, right, bottom);

        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;

        // Before the first layout the size is 0, so layout waits for onSizeChanged.
        if(getWidth() > 0 && getHeight() > 0) {

            this.width = getWidth() - paddingLeft - paddingRight;
            this.height = getHeight() - paddingTop - paddingBottom;

            layoutButtons();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // In simple mode, every event recomputes which button is under the finger, meaning within
        // twice the neutral radius of its center, and posts that button's animator when its hover
        // state flips. Releasing over a button triggers it, and the event is always consumed.
        if(simpleMode) {
            final boolean acceptTouch = ChatHelper.distance(acceptX, acceptY, event.getX(), event.getY()) < neutralRadius * 2;
            final boolean declineTouch = ChatHelper.distance(declineX, declineY, event.getX(), event.getY()) < neutralRadius * 2;

            if(acceptHover != acceptTouch) {
                removeCallbacks(getAcceptAnimationRunnable());
                post(getAcceptAnimationRunnable());
            }
            if(declineHover != declineTouch) {
                removeCallbacks(getDeclineAnimationRunnable());
                post(getDeclineAnimationRunnable());
            }

            acceptHover = acceptTouch;
            declineHover = declineTouch;

            if(event.getAction() == MotionEvent.ACTION_UP) {
                if(acceptHover) {
                    // This requires answerListener to be a non-null CallNotifyActivity.
                    final CallNotifyActivity callNotifyActivity = (CallNotifyActivity) answerListener;
                    callNotifyActivity.openCallActivity();
                }
                else if(declineHover) {
                    final CallNotifyActivity callNotifyActivity = (CallNotifyActivity) answerListener;
                    callNotifyActivity.stopAlerts();
                    final Chat chat = callNotifyActivity.chat;
                    final String roomId = callNotifyActivity.roomId;
                    // The decline request goes out only when there is a room id and an account.
                    // Either way, the alerts stop and the activity finishes.
                    if(roomId != null) {
                        final AccountManager accountManager = AccountManager.getInstance(callNotifyActivity);
                        Account account = null;
                        try {
                            account = chat.getAccount();
                        }
                        catch(MissingModelException e) {
                            // Without an account the decline is not sent
                        }
                        if(account != null) {
                            // The ClientTask runs on its own thread rather than on the touch
                            // handler's thread.
                            new Thread(new ClientTask(accountManager, account, roomId, 3)).start();
                        }
                    }
                    callNotifyActivity.finish();
                }
            }

            return true;
        }

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // A drag starts only from the resting state (sliderY is -1) and within two neutral
            // radii of the rest point. Example: with restY 400, a touch at y 420 gives
            // touchOffsetY -20, so sliderY starts at exactly 400.
            if(sliderY == -1f && ChatHelper.distance(centerX, restY, event.getX(), event.getY()) < neutralRadius * 2) {
                touchStartY = event.getY();
                touchOffsetY = restY - touchStartY;
                sliderY = touchStartY + touchOffsetY;
                updateSlider();
                invalidate();
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_MOVE) {

            // Moves are ignored unless a drag has started. Continuing the example, a finger at y
            // 300 puts sliderY at 280, which is then clamped between acceptY and declineY.
            if(touchStartY > -1) {
                sliderY = event.getY() + touchOffsetY;
                if(acceptY > 0) {
                    if(sliderY < acceptY)
                        sliderY = acceptY;
                    // Hover needs the slider within half a neutral radius of the target. Each flip
                    // posts the shared circle animator once.
                    final boolean acceptTouch = ChatHelper.distance(centerX, sliderY, centerX, acceptY) < neutralRadius / 2f;
                    if(acceptTouch != acceptHover) {
                        acceptHover = acceptTouch;
                        removeCallbacks(getCircleAnimationRunnable());
                        post(getCircleAnimationRunnable());
                    }
                }
                if(declineY > 0) {
                    if(sliderY > declineY)
                        sliderY = declineY;
                    final boolean declineTouch = ChatHelper.distance(centerX, sliderY, centerX, declineY) < neutralRadius / 2f;
                    if(declineTouch != declineHover) {
                        declineHover = declineTouch;
                        removeCallbacks(getCircleAnimationRunnable());
                        post(getCircleAnimationRunnable());
                    }
                }
                updateSlider();
                invalidate();
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if(acceptHover && answerListener != null) {
                final CallNotifyActivity callNotifyActivity = (CallNotifyActivity) answerListener;
                callNotifyActivity.openCallActivity();
                return true;
            }
            if(declineHover && answerListener != null) {
                final CallNotifyActivity callNotifyActivity = (CallNotifyActivity) answerListener;
                callNotifyActivity.stopAlerts();
                final Chat chat = callNotifyActivity.chat;
                final String roomId = callNotifyActivity.roomId;
                if(roomId != null) {
                    final AccountManager accountManager = AccountManager.getInstance(callNotifyActivity);
                    Account account = null;
                    try {
                        account = chat.getAccount();
                    }
                    catch(MissingModelException e) {
                        // Without an account the decline is not sent
                    }
                    if(account != null) {
                        new Thread(new ClientTask(accountManager, account, roomId, 3)).start();
                    }
                }
                callNotifyActivity.finish();
                return true;
            }
            // When released away from both targets, the drag state is cleared and the position
            // animator is posted. sliderY is not reset to -1 here, and a new drag can start only
            // once it is -1 again.
            if(touchStartY != -1) {
                touchStartY = -1;
                touchOffsetY = 0f;
                removeCallbacks(getPositionAnimationRunnable());
                post(getPositionAnimationRunnable());
            }
        }
        return true;
    }

    /**
     * Each getter creates its runnable once and then reuses it, so removeCallbacks with the same
     * instance can cancel a pending post. The position, circle, accept, decline and color
     * animators are all one class, told apart by the number passed in.
     */
    private Runnable getTextAnimationRunnable(){
        if(textAnimation == null)
            textAnimation = new DispatchRunnable(10, this);
        return textAnimation;
    }

    private Runnable getPositionAnimationRunnable(){
        if(positionAnimation == null)
            positionAnimation = new CallAnswerAnimator(this, 0);
        return positionAnimation;
    }

    private Runnable getCircleAnimationRunnable(){
        if(circleAnimation == null)
            circleAnimation = new CallAnswerAnimator(this, 1);
        return circleAnimation;
    }

    private Runnable getAcceptAnimationRunnable(){
        if(acceptAnimation == null)
            acceptAnimation = new CallAnswerAnimator(this, 2);
        return acceptAnimation;
    }

    private Runnable getDeclineAnimationRunnable(){
        if(declineAnimation == null)
            declineAnimation = new CallAnswerAnimator(this, 3);
        return declineAnimation;
    }

    private Runnable getColorAnimationRunnable(){
        if(colorAnimation == null)
            colorAnimation = new CallAnswerAnimator(this, 4);
        return colorAnimation;
    }

    /**
     * The bitmap is decoded again when the cached one is missing or recycled.
     */
    private Bitmap getDeclineBitmap(){

        if(declineBitmap == null || declineBitmap.isRecycled())
            declineBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.call_decline_white);

        return declineBitmap;
    }

    private Bitmap getVoiceBitmap(){

        if(voiceBitmap == null || voiceBitmap.isRecycled())
            voiceBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_voice_call_white);

        return voiceBitmap;
    }

    private Bitmap getVideoBitmap(){

        if(videoBitmap == null || videoBitmap.isRecycled())
            videoBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_video_call_white);

        return videoBitmap;
    }

    private Rect getDeclineSourceRect(){

        // The rectangle is built once from the bitmap's size at first use and then reused.
        if(declineSourceRect == null) {
            final Bitmap bitmap = getDeclineBitmap();
            declineSourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        return declineSourceRect;
    }

    private Rect getVoiceSourceRect(){

        if(voiceSourceRect == null) {
            final Bitmap bitmap = getVoiceBitmap();
            voiceSourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        return voiceSourceRect;
    }

    private Rect getVideoSourceRect(){

        if(videoSourceRect == null) {
            final Bitmap bitmap = getVideoBitmap();
            videoSourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        return videoSourceRect;
    }

}
