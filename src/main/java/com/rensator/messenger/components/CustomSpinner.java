package com.rensator.messenger.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

/**
 * Customizable Spinner
 */
public class CustomSpinner extends Spinner {

    public boolean ignoreTouchEvents;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ignoreTouchEvents = false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false reports the touch as unhandled, so the spinner neither opens nor
        // consumes it.
        if (this.ignoreTouchEvents) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Prevent the custom spinner from receiving touch events
     *
     * @param ignoreTouchEvents True if the spinner should ignore touch events
     */
    public void setIgnoreTouchEvents(boolean ignoreTouchEvents) {
        this.ignoreTouchEvents = ignoreTouchEvents;
    }
}
