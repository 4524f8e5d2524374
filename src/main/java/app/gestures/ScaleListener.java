package app.gestures;

import android.view.ScaleGestureDetector;

import app.ui2.ZoomImageView;

/**
 * Pinch zoom of the photo editor: the scale factor follows the pinch within the view's bounds.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final ZoomImageView view;

    public ScaleListener(ZoomImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        view.scaleFactor = Math.max(view.minScaleFactor,
                Math.min(view.scaleFactor * detector.getScaleFactor(), view.maxScaleFactor));
        view.invalidate();
        return true;
    }
}
