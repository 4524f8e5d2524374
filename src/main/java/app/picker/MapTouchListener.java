package app.picker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the map inside a location thumbnail (kind 3): the map does not pan or zoom,
 * and a tap on it counts as a click on the thumbnail.
 */
public final class MapTouchListener implements View.OnTouchListener {

    public final int kind;
    public final View thumbnail;

    public MapTouchListener(int kind, View thumbnail) {
        this.kind = kind;
        this.thumbnail = thumbnail;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            this.thumbnail.performClick();
        }
        return true;
    }
}
