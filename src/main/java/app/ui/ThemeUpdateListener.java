/*
 * Colours the PIN screen's ten digit keys, eight letter keys, erase key and message text with the
 * theme's main colour each time a theme update event arrives. The event callback only hands the
 * work to the UI thread, where run reads the colour once and sets it on all twenty views.
 */
package app.ui;

import android.support.v4.media.session.ThemeColors;
import android.widget.TextView;

import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.messenger.PinActivity;

import config.ThemeColor;

/**
 * Repaints the keys and the message of the PIN screen in the main colour when the theme changes.
 */
public final class ThemeUpdateListener implements ThemeUpdateMessage.ThemeUpdateListener, Runnable {

    public final PinActivity activity;

    public ThemeUpdateListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(ThemeUpdateMessage themeUpdateMessage) {
        // The event may arrive off the UI thread, and the views may only be changed on it, so the
        // repaint is posted there.
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        final int color = ThemeColors.colorOf(ThemeColor.MAIN);
        final TextView[] views = {activity.numberOnePin, activity.numberTwoPin, activity.numberThreePin,
                activity.numberFourPin, activity.numberFivePin, activity.numberSixPin, activity.numberSevenPin,
                activity.numberEightPin, activity.numberNinePin, activity.numberZeroPin, activity.abcPin,
                activity.defPin, activity.ghiPin, activity.jklPin, activity.mnoPin, activity.pqrsPin,
                activity.tuvPin, activity.wxyzPin, activity.erasePin, activity.messageText};
        for (TextView view : views) {
            // A null entry is skipped, so a screen without some of these views still gets the rest
            // repainted.
            if (view != null) view.setTextColor(color);
        }
    }
}
