package com.rensator.messenger.components;

import fonts.TaskUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.media.session.ColorCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rensator.android.library.messages.ThemeUpdateMessage;

import config.ThemeColor;

import app.emoji.EventDispatcher;

import app.chat.settings.DispatchRunnable;

/**
 * Overridden Text view that updates for theme changes
 */
public class CustomTextView extends TextView implements ThemeUpdateMessage.ThemeUpdateListener {

    public Context context;

    public boolean light;
    public int textStyle;

    public CustomTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(final Context context) {
        this.context = context;
        this.textStyle = Typeface.NORMAL;
        this.light = false;

        // In the layout editor preview, the custom typeface and theme colours are skipped.
        if (isInEditMode()) return;

        setTypeface(TaskUtils.getTypeface(context));

        setHighlightColor(ColorCompat.getColor(ThemeColor.MAIN_ACTIVE));
        setLinkTextColor(ColorCompat.getColor(ThemeColor.LINK));
    }

    public final void applyTypeface() {
        Typeface typeface;

        // Light takes precedence over style: italic uses the italic font only when light is off.
        // Both fonts are loaded once into TaskUtils statics and shared by all instances.
        if (this.light) {
            // Lazily load the shared light typeface
            if (TaskUtils.lightTypeface == null) {
                TaskUtils.lightTypeface = Typeface.createFromAsset(this.context.getAssets(), "Lato-Lig.ttf");
            }
            typeface = TaskUtils.lightTypeface;
        } else if (this.textStyle == Typeface.ITALIC) {
            // Lazily load the shared italic typeface
            if (TaskUtils.italicTypeface == null) {
                TaskUtils.italicTypeface = Typeface.createFromAsset(this.context.getAssets(), "Lato-RegIta.ttf");
            }
            typeface = TaskUtils.italicTypeface;
        } else {
            typeface = TaskUtils.getTypeface(this.context);
        }

        // The style is passed along with the face so bold or other styles are still applied to the
        // chosen typeface.
        setTypeface(typeface, this.textStyle);
    }

    /**
     * Get the string representation of the text
     * @return The text
     */
    public String getStringText() {
        final CharSequence chars = getText();
        String stringText = "";
        if (chars != null) {
            stringText = chars.toString();
        }

        return stringText;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.context instanceof Activity) {
            final Activity activity = (Activity) this.context;
            // The theme listener is removed only when the hosting Activity is finishing. Other
            // detaches leave it registered.
            if (activity.isFinishing()) {
                EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
            }
        }
    }

    @Override
    public void onEvent(ThemeUpdateMessage message) {
        // The handling is posted to the view's message queue rather than run on the calling
        // thread.
        post(new DispatchRunnable(25, this));
    }

    /**
     * Set if this text view should have a light typeface
     *
     * @param light True if this text view should have a light typeface
     */
    public void setLight(boolean light) {
        // Repeating the current value returns early, so the typeface is not reapplied.
        if (this.light == light) return;

        this.light = light;
        applyTypeface();
    }

    /**
     * Set the typeface style of the text
     *
     * @param style The typeface style, e.g. Typeface.BOLD or Typeface.ITALIC
     */
    public void setStyle(int style) {
        // Repeating the current style returns early, so the typeface is not reapplied.
        if (this.textStyle == style) return;

        this.textStyle = style;
        applyTypeface();
    }
}
