package app.ui2;

import android.graphics.drawable.Drawable;

import app.chat.settings.DispatchRunnable;

/**
 * Callback of the first (kind 0) or third (kind 1) drawable of a DrawableSet: redraws and
 * animation frames go to the view that draws the set.
 */
public final class DrawableCallback implements Drawable.Callback {

    public final DispatchRunnable runnable;
    public final int kind;

    public DrawableCallback(final DispatchRunnable runnable, final int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    public final DrawableSet getDrawableSet() {
        return (DrawableSet) this.runnable.target;
    }

    @Override
    public void invalidateDrawable(final Drawable who) {
        getDrawableSet().view.invalidate();
    }

    @Override
    public void scheduleDrawable(final Drawable who, final Runnable what, final long when) {
        getDrawableSet().view.scheduleDrawable(who, what, when);
    }

    @Override
    public void unscheduleDrawable(final Drawable who, final Runnable what) {
        getDrawableSet().view.unscheduleDrawable(who, what);
    }
}
