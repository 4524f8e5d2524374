/*
 * Draws a photo under a square crop frame and pans it with one-finger drags. Each onDraw
 * recomputes the frame from the view size and cropFraction, then places the photo from baseScale,
 * scaleFactor and the translation, leaving cropRect, imageRect and scale for readers. onTouchEvent
 * hands every event to the owner-supplied scaleDetector first, then updates translateX and
 * translateY, which the next draw uses. The owner must assign sourceRect and targetRect before a
 * bitmap is drawn, and paint for the frame to be drawn.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.rensator.messenger.EditPhotoActivity;

/**
 * The photo of the photo editor, moved by dragging and zoomed by pinching under a square crop
 * frame in the middle of the view. At scale factor 1 the shorter side of the photo fills the frame
 * (a small photo is enlarged at most zoomLimit times). cropRect, imageRect and scale tell where
 * the frame lies on the photo.
 */
public final class ZoomImageView extends View {

    public EditPhotoActivity activity;
    public ScaleGestureDetector scaleDetector;
    public Paint paint;
    public Bitmap bitmap;

    /**
     * Owner-supplied rectangles, refilled on every draw with the whole bitmap and its place on
     * screen.
     */
    public Rect sourceRect;
    public Rect targetRect;
    /**
     * Both in view pixels and recomputed on every draw, so they are only current after a draw.
     */
    public final Rect cropRect = new Rect();
    public final Rect imageRect = new Rect();

    public float scaleFactor;
    public float minScaleFactor;
    public float maxScaleFactor;
    public float baseScale;
    public float zoomLimit;
    public float scale;

    public float imageLeft;
    public float imageTop;
    public float cropSize;
    public float cropFraction;

    public float lastTouchX;
    public float lastTouchY;
    public float translateX;
    public float translateY;
    public float previousTranslateX;
    public float previousTranslateY;
    public int activePointerId;
    public boolean dragging;

    public ZoomImageView(EditPhotoActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Shows a new photo at scale factor 1, centred under the frame.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Resetting previousTranslate too keeps a drag that is under way from restoring the old
        // offset.
        scaleFactor = 1.0F;
        translateX = 0.0F;
        translateY = 0.0F;
        previousTranslateX = 0.0F;
        previousTranslateY = 0.0F;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        // The frame leaves cropFraction of the shorter side free around it.
        cropSize = Math.min(width, height) * (1.0F - cropFraction);
        // A 1000x800 view with cropFraction 0.2 gives cropSize 640, cropLeft 180 and cropTop 80.
        final int cropLeft = (int) ((width - cropSize) / 2);
        final int cropTop = (int) ((height - cropSize) / 2);
        cropRect.set(cropLeft, cropTop, cropLeft + (int) cropSize, cropTop + (int) cropSize);

        if (bitmap != null) {
            // A 1600x1200 photo in a 640 frame gives 640/1200 ≈ 0.53; a 200x100 photo would give
            // 6.4, capped at zoomLimit.
            baseScale = Math.min(cropSize / Math.min(bitmap.getWidth(), bitmap.getHeight()), zoomLimit);
            scale = baseScale * scaleFactor;
            final float imageWidth = bitmap.getWidth() * scale;
            final float imageHeight = bitmap.getHeight() * scale;
            // Centred in the view, then shifted by the drag offset.
            imageLeft = (width - imageWidth) / 2 + translateX;
            imageTop = (height - imageHeight) / 2 + translateY;
            imageRect.set((int) imageLeft, (int) imageTop, (int) (imageLeft + imageWidth), (int) (imageTop + imageHeight));
            // The whole bitmap is always drawn, scaled into imageRect.
            sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            targetRect.set(imageRect);
            canvas.drawBitmap(bitmap, sourceRect, targetRect, null);
        }
        // The frame is drawn after the photo, so it lies on top.
        if (paint != null) canvas.drawRect(cropRect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleDetector != null) scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // A drag adds the finger's movement to the offset held when the finger went down.
                previousTranslateX = translateX;
                previousTranslateY = translateY;
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE: {
                final int index = event.findPointerIndex(activePointerId);
                // Moves are ignored while a pinch runs, so scaling does not also pan.
                if (!dragging || index < 0 || (scaleDetector != null && scaleDetector.isInProgress())) break;
                // previousTranslateX 10, down at x 100, now at 130 gives translateX 40.
                translateX = previousTranslateX + event.getX(index) - lastTouchX;
                translateY = previousTranslateY + event.getY(index) - lastTouchY;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // Another finger takes over the drag from where it is.
                if (event.getPointerId(event.getActionIndex()) == activePointerId) {
                    // With the lifted pointer at index 0 the one at index 1 takes over, otherwise
                    // the one at index 0.
                    final int newIndex = event.getActionIndex() == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastTouchX = event.getX(newIndex);
                    lastTouchY = event.getY(newIndex);
                    previousTranslateX = translateX;
                    previousTranslateY = translateY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // dragging stays false until the next ACTION_DOWN, so later moves are ignored.
                activePointerId = -1;
                dragging = false;
                break;
        }
        // Answering true keeps the rest of the gesture coming to this view.
        return true;
    }
}
