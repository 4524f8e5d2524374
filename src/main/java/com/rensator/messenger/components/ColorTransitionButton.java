/*
 * A centered label button that fills its background with one of two colors, depending on whether
 * it is pressed, and can fade its normal color toward a new one. animateToColor records the start
 * and target colors, then posts a shared ButtonColorAnimator after a delay. Theme update events
 * post a separate animator instance, and becoming visible re-reads both colors from the theme keys
 * when those are set. The theme listener is removed on detach only when the host activity is
 * finishing.
 */
package com.rensator.messenger.components;

import fonts.TaskUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.media.session.ThemeColors;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rensator.android.library.messages.ThemeUpdateMessage;

import config.ThemeColor;

import app.emoji.EventDispatcher;

import app.chat.util2.ChatHelper;

import app.ui.ColorIds;
import app.ui.DimenIds;

import widgets.ButtonColorAnimator;

public class ColorTransitionButton extends TextView implements ThemeUpdateMessage.ThemeUpdateListener {

    public int fromColor;
    public int targetColor;
    public int normalColor;
    public int pressedColor;
    public long transitionStartTime;
    public long transitionDuration;
    public ThemeColor normalColorKey;
    public ThemeColor pressedColorKey;

    public ButtonColorAnimator transitionRunnable;
    public Activity activity;

    public ColorTransitionButton(Context context, AttributeSet attr) {

        super(context, attr);

        // Only an Activity context is kept; with any other context, the detach cleanup below never
        // runs.
        if(context instanceof Activity)
            this.activity = (Activity) context;

        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.label_text_size));

        // Edit mode skips the font and theme color lookups.
        if(!isInEditMode()){
            this.setTextColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.label_white));
            this.setTypeface(TaskUtils.getTypeface(context));
            this.setHighlightColor(ThemeColors.colorOf(ThemeColor.MAIN_ACTIVE));
            this.setLinkTextColor(ThemeColors.colorOf(ThemeColor.LINK));
        }

        fromColor = 0;
        targetColor = 0;
        normalColor = 0;
        pressedColor = 0;
        transitionStartTime = 0L;

        int horizontalPadding = context.getResources().getDimensionPixelSize(DimenIds.double_default_padding);
        int verticalPadding = context.getResources().getDimensionPixelSize(DimenIds.default_padding);

        this.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        this.setGravity(Gravity.CENTER);
    }

    private Runnable getTransitionRunnable(){
        if(transitionRunnable == null)
            transitionRunnable = new ButtonColorAnimator(this, 1);
        return transitionRunnable;
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // The background is painted before super.onDraw so the text lands on top of it.
        if(this.isPressed()) {
            canvas.drawColor(pressedColor);
        }
        else {
            canvas.drawColor(normalColor);
        }

        super.onDraw(canvas);
    }

    public void setColor(int color){
        // An equal color returns early, avoiding a needless redraw.
        if(normalColor == color) return;
        normalColor = color;
        this.invalidate();
    }

    @Override
    public void setVisibility(int visibility){

        // Both keys are required; if either is missing, the current colors are kept.
        if(visibility == View.VISIBLE && normalColorKey != null && pressedColorKey != null){
            normalColor = ThemeColors.colorOf(normalColorKey);
            pressedColor = ThemeColors.colorOf(pressedColorKey);
        }

        super.setVisibility(visibility);
    }

    public final void animateToColor(int color){

        if(color == normalColor) return;

        targetColor = color;
        transitionDuration = 500;
        fromColor = normalColor;
        // The start time is one second ahead, matching the one-second post delay, and the
        // transition lasts 500 ms. Any pending transition is removed first, so a new target
        // restarts it.
        transitionStartTime = System.currentTimeMillis() + 1000;

        if(transitionRunnable != null) removeCallbacks(transitionRunnable);
        postDelayed(getTransitionRunnable(), 1000);
    }

    @Override
    public void onEvent(ThemeUpdateMessage message){

        // Hidden buttons ignore theme changes; setVisibility refreshes their colors when they are
        // shown.
        if(this.getVisibility() != View.VISIBLE) return;

        post(new ButtonColorAnimator(this, 0));
    }

    @Override
    public final void onDetachedFromWindow(){
        super.onDetachedFromWindow();

        // The listener stays registered across detaches while the activity lives and is removed
        // only once the activity is finishing.
        if(activity != null && activity.isFinishing())
            EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
    }
}
