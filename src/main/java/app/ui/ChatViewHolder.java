package app.ui;

import android.graphics.drawable.Drawable;

import com.rensator.messenger.CallActivity;

import app.chat.settings.DispatchRunnable;
import app.ui2.DrawableSet;
import app.video.VideoSizeListener;

import callbacks.CompressCallback;

/**
 * Hands events back to the object it was built with: the chat view whose attachments are
 * compressed (chatView, also reachable as view), the composing animation whose middle drawable
 * redraws through it, or the call screen whose own video window follows the camera's aspect.
 */
public final class ChatViewHolder implements CompressCallback, Drawable.Callback, VideoSizeListener {

    public final Object owner;
    public final Object chatView;
    public final Object view;

    public ChatViewHolder(Object owner) {
        this.owner = owner;
        this.chatView = owner;
        this.view = owner;
    }

    private DrawableSet getDrawableSet() {
        return (DrawableSet) ((DispatchRunnable) owner).target;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        getDrawableSet().view.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        getDrawableSet().view.scheduleDrawable(who, what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        getDrawableSet().view.unscheduleDrawable(who, what);
    }

    @Override
    public void onVideoSizeChanged(final int width, final int height) {
        final CallActivity activity = (CallActivity) owner;
        activity.runOnUiThread(() -> {
            if (activity.ownWindow != null && height != 0) {
                activity.ownWindow.setAspect((float) width / (float) height);
                activity.ownWindow.updateBounds(true);
            }
        });
    }
}
