/*
 * A plain view that fills itself with one color tied to a theme color key. setThemeColorKey
 * registers for theme update events and applies the key's color. Each event posts a
 * ViewColorAnimator, and animateToColor schedules a delayed fade from the current color to a
 * target. The listener is removed on detach only when the host activity is finishing.
 */
package com.rensator.messenger.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.media.session.ThemeColors;
import android.util.AttributeSet;
import android.view.View;

import com.rensator.android.library.messages.ThemeUpdateMessage;

import config.ThemeColor;

import app.emoji.EventDispatcher;

import widgets.ViewColorAnimator;

public class ColorTransitionView extends View implements ThemeUpdateMessage.ThemeUpdateListener {

    public int fromColor;
    public int targetColor;
    public int currentColor;
    public long transitionStartTime;
    public long transitionDuration;
    public ThemeColor themeColorKey;

    public ViewColorAnimator transitionRunnable;
    public Activity activity;

    public ColorTransitionView(Context context, AttributeSet attr) {

        super(context, attr);

        if(context instanceof Activity)
            this.activity = (Activity) context;

        fromColor = 0;
        targetColor = 0;
        currentColor = 0;
        transitionStartTime = 0L;
    }

    private Runnable getTransitionRunnable(){
        if(transitionRunnable == null)
            transitionRunnable = new ViewColorAnimator(this, 1);
        return transitionRunnable;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Only the fill is drawn; super.onDraw is not called.
        canvas.drawColor(currentColor);
    }

    public void setColor(int color){
        if(currentColor == color) return;
        currentColor = color;
        this.invalidate();
    }

    public final void setThemeColorKey(ThemeColor themeColor){
        themeColorKey = themeColor;
        // Registration happens here rather than in the constructor, so a view without a key
        // receives no theme events.
        EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
        if(!isInEditMode()) setColor(ThemeColors.colorOf(themeColor));
    }

    @Override
    public void setVisibility(int visibility){

        if(visibility == View.VISIBLE && themeColorKey != null)
            currentColor = ThemeColors.colorOf(themeColorKey);

        super.setVisibility(visibility);
    }

    public final void animateToColor(int color){

        if(color == currentColor) return;

        targetColor = color;
        transitionDuration = 500;
        fromColor = currentColor;
        // The transition starts one second after the call, matching the post delay, and lasts 500
        // ms. Any pending transition is removed first.
        transitionStartTime = System.currentTimeMillis() + 1000;

        if(transitionRunnable != null) removeCallbacks(transitionRunnable);
        postDelayed(getTransitionRunnable(), 1000);
    }

    @Override
    public void onEvent(ThemeUpdateMessage message){
        // Views without a theme key ignore theme events.
        if(themeColorKey == null) return;
        post(new ViewColorAnimator(this, 0));
    }

    @Override
    public final void onDetachedFromWindow(){
        super.onDetachedFromWindow();

        if(activity != null && activity.isFinishing())
            EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
    }
}
