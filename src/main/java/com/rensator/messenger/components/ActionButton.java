/*
 * A button that shows a white label outside the layout editor preview and, once setStyles is
 * called, keeps two theme colors that it applies to its own background. setStyles also registers
 * the button with the EventDispatcher for ThemeUpdateMessage events. Each such event is handled by
 * posting a DispatchRunnable onto the view's queue instead of acting inside the listener.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.support.v4.media.session.ThemeColors;
import android.util.AttributeSet;

import com.rensator.android.library.messages.ThemeUpdateMessage;

import config.ThemeColor;

import app.emoji.EventDispatcher;

import app.chat.util2.ChatHelper;

import app.ui.ColorIds;

import app.chat.settings.DispatchRunnable;

public class ActionButton extends CustomButton implements ThemeUpdateMessage.ThemeUpdateListener {

    public ThemeColor labelStyle;
    public ThemeColor iconStyle;

    public ActionButton(Context context) {
        super(context);

        // The resource color lookup is skipped in the layout editor, which reports isInEditMode()
        // as true.
        if (!isInEditMode())
            setTextColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.label_white));
    }

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode())
            setTextColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.label_white));
    }

    public final void setStyles(final ThemeColor labelStyle, final ThemeColor iconStyle) {
        this.labelStyle = labelStyle;
        this.iconStyle = iconStyle;

        // Both colors are stored in the fields before being applied, so the later theme update
        // handling can find them on this object.
        ThemeColors.setColorBackground(this, labelStyle, iconStyle);

        // Listen for theme updates
        EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
    }

    @Override
    public void onEvent(final ThemeUpdateMessage message) {
        // post queues the runnable on the view's UI thread, so the update runs after onEvent
        // returns and not on the dispatcher's calling thread.
        post(new DispatchRunnable(2, this));
    }
}
