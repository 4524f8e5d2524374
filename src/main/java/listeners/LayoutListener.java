package listeners;

import android.view.ViewTreeObserver;

import com.rensator.messenger.LoginActivity;

import app.chat.util2.AppEnvironment;

/**
 * Layout listener of the login screen (kind 2): follows the soft keyboard by the height the
 * layout loses, and lets the screen hide or show its navigation labels when that flips.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int kind;
    public final LoginActivity activity;

    public LayoutListener(int kind, LoginActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        if (activity.loginLayout == null) return;
        final int displayHeight = AppEnvironment.getDisplayHeight(activity);
        final boolean keyboardVisible = displayHeight - activity.loginLayout.getHeight() >= activity.keyboardHeight;
        if (keyboardVisible == activity.keyboardVisible) return;
        activity.keyboardVisible = keyboardVisible;
        activity.updateAlternativeViews();
    }
}
