package app.picker;

import android.view.View;

import app.conference.FloatingOverlayView;

/**
 * Keeps a floating overlay inside its bounding layout: every relayout of that layout recomputes
 * the overlay's bounds.
 */
public final class OverlayLayoutListener implements View.OnLayoutChangeListener {
    public final FloatingOverlayView overlay;
    public final int kind;

    public OverlayLayoutListener(final FloatingOverlayView overlay, final int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        overlay.updateBounds(false);
    }
}
