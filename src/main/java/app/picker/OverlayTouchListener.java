package app.picker;

import android.view.MotionEvent;
import android.view.View;

import app.conference.FloatingOverlayView;

/**
 * Drags a floating overlay with the finger and lets it glide on when released. The overlay stays
 * within its bounds through updatePosition.
 */
public final class OverlayTouchListener implements View.OnTouchListener {
    public final int kind;
    public final FloatingOverlayView overlay;

    public OverlayTouchListener(final int kind, final FloatingOverlayView overlay) {
        this.kind = kind;
        this.overlay = overlay;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        final FloatingOverlayView overlay = this.overlay;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A running fling stops, and the drag starts from where the overlay is now shown.
                overlay.removeCallbacks(FloatingOverlayView.inertiaRunnableOf(overlay));
                overlay.dragX = overlay.layoutParams.x;
                overlay.dragY = overlay.layoutParams.y;
                overlay.lastX = event.getRawX();
                overlay.lastY = event.getRawY();
                overlay.velocityX = 0;
                overlay.velocityY = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (overlay.lastX < 0 || overlay.lastY < 0) {
                    overlay.lastX = event.getRawX();
                    overlay.lastY = event.getRawY();
                    return true;
                }
                overlay.velocityX = event.getRawX() - overlay.lastX;
                overlay.velocityY = event.getRawY() - overlay.lastY;
                overlay.dragX += overlay.velocityX;
                overlay.dragY += overlay.velocityY;
                overlay.lastX = event.getRawX();
                overlay.lastY = event.getRawY();
                overlay.updatePosition();
                return true;
            case MotionEvent.ACTION_UP:
                // The last move goes on as a fling that slows down frame by frame.
                overlay.flingVelocity = Math.hypot(overlay.velocityX, overlay.velocityY);
                overlay.flingAngle = Math.toDegrees(Math.atan2(overlay.velocityY, overlay.velocityX));
                overlay.removeCallbacks(FloatingOverlayView.inertiaRunnableOf(overlay));
                overlay.post(FloatingOverlayView.inertiaRunnableOf(overlay));
                overlay.lastX = -1;
                overlay.lastY = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                overlay.lastX = -1;
                overlay.lastY = -1;
                return true;
            default:
                return false;
        }
    }
}
