/*
 * onEvent passes this object to runOnUiThread, so the repaint in run happens on the UI thread
 * whichever thread delivered the theme update.
 */
package ui;

import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.messenger.ShareActivity;

import config.ThemeColor;

/**
 * Repaints the company bar and the chat rows of the share screen when the theme changes.
 */
public final class ThemeListener implements ThemeUpdateMessage.ThemeUpdateListener, Runnable {

    public final ShareActivity activity;

    public ThemeListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(ThemeUpdateMessage themeUpdateMessage) {
        activity.runOnUiThread(this);
    }

    @Override
    public final void run() {
        // Each part is checked for null, so an update that arrives before the screen has built a
        // part just skips that part.
        if (activity.companyLayout != null) {
            android.support.v4.media.session.ThemeColors.setColorBackground(activity.companyLayout, ThemeColor.TOP, ThemeColor.TOP_ACTIVE);
        }
        if (activity.chatAdapter != null) activity.chatAdapter.notifyDataSetChanged();
    }
}
