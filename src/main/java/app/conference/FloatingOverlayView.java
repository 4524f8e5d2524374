/*
 * A view that floats in its own application window, added through the WindowManager and placed by
 * its top-left corner. updateBounds takes the area from the bounding layout, sizes the overlay
 * from size and aspect, and puts it in that area's bottom-right corner less the margin. Touches go
 * to an OverlayTouchListener and the inertia work to a TaskRunnable; applyOffset adds the offset
 * gathered since its last call to the drag position, and updatePosition clamps that position to
 * the bounds and pushes it to the window. Key events are also passed to the activity set through
 * setKeyListener.
 */
package app.conference;

import app.picker.OverlayLayoutListener;
import app.picker.OverlayTouchListener;
import app.task2.TaskRunnable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public final class FloatingOverlayView extends RelativeLayout {

    public final WindowManager windowManager;

    public final WindowManager.LayoutParams layoutParams;

    /**
     * Gates both updatePosition and the resize-and-add step of updateBounds; the constructor sets
     * it false and these methods never switch it from false to true.
     */
    public boolean attached;

    /**
     * Current top-left position in window coordinates, before clamping to bounds.
     */
    public float dragX = 0;
    public float dragY = 0;
    public float lastX = -1;
    public float lastY = -1;
    public float velocityX = 0;
    public float velocityY = 0;

    /**
     * Movement gathered since the last applyOffset, which adds it to dragX/dragY and resets it to
     * zero.
     */
    public double offsetX = 0;
    public double offsetY = 0;

    public double flingVelocity = 0;
    public double flingAngle = 0;

    public Rect bounds;
    public ViewGroup boundingLayout;

    /**
     * Width divided by height of the overlay; values above 1 make size the width, others make it
     * the height.
     */
    public float aspect = 1;

    public int size = 0;
    public int margin = 0;

    public FloatingOverlayView(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // FLAG_NOT_TOUCH_MODAL lets touches outside the overlay reach the windows behind it.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        );
        // TOP|LEFT gravity makes layoutParams.x and y the absolute top-left offset.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;


        attached = false;


        dragX = 0;
        dragY = 0;
        lastX = -1;
        lastY = -1;
        velocityX = 0;
        velocityY = 0;

        offsetX = 0;
        offsetY = 0;

        aspect = 1;
        size = 0;
        margin = 0;
        this.setOnTouchListener(this.getTouchListener());
    }

    public OverlayTouchListener touchListener;
    /**
     * Created once and reused as the view's touch listener.
     */
    private OnTouchListener getTouchListener() {
        if(touchListener == null){
            touchListener = new OverlayTouchListener(1, this);
        }
        return touchListener;
    }

    public void setKeyListener(Activity activity) {
        keyListener = new KeyDispatchListener(activity, 0);
    }

    public KeyDispatchListener keyListener;

    /**
     * Each key event goes to the activity through the key listener first; its result is ignored
     * and normal dispatch still runs.
     */
    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        if (keyListener != null) {
            keyListener.onKey(this, event.getKeyCode(), event);
        }
        return super.dispatchKeyEvent(event);
    }

    public TaskRunnable inertiaRunnable;
    /**
     * Created once so the same TaskRunnable instance is handed out on every request.
     */
    private Runnable getInertiaRunnable() {
        if(inertiaRunnable == null){
            inertiaRunnable = new TaskRunnable(24, this);
        }
        return inertiaRunnable;
    }

    public static Runnable inertiaRunnableOf(FloatingOverlayView view) {
        return view.getInertiaRunnable();
    }

    /**
     * Moves the drag position by the fling offset gathered since the last call, then shows the
     * overlay there.
     */
    public final void applyOffset() {
        dragX += (float) offsetX;
        dragY += (float) offsetY;
        offsetX = 0;
        offsetY = 0;
        updatePosition();
    }

    /**
     * Clamps each axis on its own: with bounds 0 to 1080 and a width of 300, dragX 900 gives left
     * 780 and dragX -40 gives left 0; the window is updated only while the view has a parent.
     */
    public final void updatePosition() {
        if(!attached) {
            return;
        }

        int left = (int) dragX;
        int top = (int) dragY;

        if(bounds != null){
            if(left < bounds.left){
                left = bounds.left;
            } else if((left + layoutParams.width) > bounds.right) {
                left = bounds.right - layoutParams.width;
            }

            if(top < bounds.top){
                top = bounds.top;
            } else if((top + layoutParams.height) > bounds.bottom){
                top = bounds.bottom - layoutParams.height;
            }
        }

        layoutParams.x = left;
        layoutParams.y = top;

        if(windowManager != null && getParent() != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * Needs a bounding layout and a nonzero size; unless force is set, an unchanged layout
     * rectangle ends the call early.
     */
    public final void updateBounds(final boolean force) {
        if(boundingLayout == null || size == 0) {
            return;
        }

        if(bounds == null) {
            bounds = new Rect();
        }

        final int left = (int) boundingLayout.getX();
        final int top = (int) boundingLayout.getY();
        final int width = boundingLayout.getWidth();
        final int height = boundingLayout.getHeight();

        if(!force && bounds.left == left && bounds.top == top
                && bounds.width() == width && bounds.height() == height) {
            return;
        }

        bounds.set(left, top, left + width, top + height);

        final int inflateWidth, inflateHeight;

        // With aspect 1.5 and size 300 the overlay is 300x200; with aspect 0.75 and size 400 it is
        // 300x400.
        if(aspect > 1) {
            inflateWidth = size;
            inflateHeight = (int)((float)inflateWidth / aspect);
        } else {
            inflateHeight = size;
            inflateWidth = (int)((float)inflateHeight * aspect);
        }


        // Bottom-right placement: bounds.right 1080, width 300 and margin 20 give a left of 760.
        final int inflatedLeft = bounds.right - inflateWidth - margin;
        final int inflatedTop = bounds.bottom - inflateHeight - margin;


        // Size, position and window addition happen only when already attached; addView runs just
        // once, while the view has no parent.
        if(attached){
            dragX = inflatedLeft;
            dragY = inflatedTop;
            layoutParams.width = inflateWidth;
            layoutParams.height = inflateHeight;
            attached = true;

            updatePosition();

            if(windowManager != null && getParent() == null) {
                windowManager.addView(this, layoutParams);
            }
        }
    }

    public void setFullscreen(final boolean fullscreen) {
        setSystemUiVisibility(fullscreen ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * Each setter returns early on an unchanged value, otherwise recomputes the layout without
     * forcing.
     */
    public void setAspect(final float aspect) {
        if(this.aspect == aspect)  {
            return;
        }
        this.aspect = aspect;
        updateBounds(false);
    }

    public void setSize(final int size) {
        if(this.size == size) {
            return;
        }
        this.size = size;

        updateBounds(false);
    }

    public void setMargin(final int margin) {
        if(this.margin == margin) {
            return;
        }
        this.margin = margin;

        updateBounds(false);
    }

    /**
     * The given rectangle is copied into the view's own Rect; the position is re-clamped only once
     * the view has a parent.
     */
    public void setBounds(final Rect rect) {
        if(bounds == null) {
            bounds = new Rect();
        }
        bounds.set(rect);

        if(getParent() != null) {
            updatePosition();
        }
    }

    /**
     * Every call adds another layout-change listener to the given layout.
     */
    public void setBoundingLayout(final ViewGroup layout) {
        this.boundingLayout = layout;
        this.boundingLayout.addOnLayoutChangeListener(new OverlayLayoutListener(this, 1));
        updateBounds(false);
    }
}
