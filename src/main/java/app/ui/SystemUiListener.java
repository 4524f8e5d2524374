package app.ui;

import android.view.View;

/**
 * Immersive flags without sticky are dropped when the system bars are revealed. While the screen
 * is meant to be fullscreen they are set again once the bars are visible.
 */
public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final BaseActivity activity;

    public SystemUiListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSystemUiVisibilityChange(final int visibility) {
        if (activity.fullscreen && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.setFullscreen(true);
        }
    }
}
