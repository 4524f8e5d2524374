/*
 * Text field that applies the app typeface and the theme's highlight and link colors, and listens
 * for ThemeUpdateMessage events, posting a DispatchRunnable onto the view for each one. Only the
 * two-argument constructor runs init, so a view built from a bare context stores no context and
 * never registers. The listener is removed on detach only when the owning activity is finishing.
 */
package com.rensator.messenger.components;

import fonts.TaskUtils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.ColorCompat;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.MultiAutoCompleteTextView;

import com.rensator.android.library.messages.ThemeUpdateMessage;

import config.ThemeColor;

import app.emoji.EventDispatcher;

import app.chat.settings.DispatchRunnable;

/**
 * Overridden Multi Auto complete text view that updates for theme changes
 */
public class CustomMultiAutoCompleteTextView extends MultiAutoCompleteTextView implements ThemeUpdateMessage.ThemeUpdateListener {

    public Context context;

    public CustomMultiAutoCompleteTextView(Context context) {
        super(context);
    }

    public CustomMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public final void init(final Context context) {
        this.context = context;

        // Layout preview stops here, before typeface loading and listener registration.
        if (isInEditMode()) return;

        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        setTypeface(TaskUtils.getTypeface(context));

        setHighlightColor(ColorCompat.getColor(ThemeColor.MAIN_ACTIVE));
        setLinkTextColor(ColorCompat.getColor(ThemeColor.LINK));

        EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
    }

    /**
     * Get the string representation of the text
     * @return The text
     */
    public String getStringText() {
        final Editable editable = getText();
        // A null Editable yields an empty string rather than null.
        String stringText = "";
        if (editable != null) {
            stringText = editable.toString();
        }

        return stringText;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.context instanceof Activity) {
            final Activity activity = (Activity) this.context;
            if (activity.isFinishing()) {
                EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
            }
        }
    }

    @Override
    public void onEvent(ThemeUpdateMessage message) {
        // post defers the update to the view's message queue instead of running it during event
        // delivery.
        post(new DispatchRunnable(23, this));
    }

    @Override
    public void setSelection(int index) {
        // Out-of-range indices are swallowed and the call does nothing further.
        try {
            super.setSelection(index);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    @Override
    public final void setSelection(int start, int stop) {
        try {
            super.setSelection(start, stop);
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
