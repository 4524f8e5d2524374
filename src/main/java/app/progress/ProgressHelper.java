package app.progress;

import android.app.Activity;

/**
 * Shows or hides the busy indicator of an activity's window while it waits for work in the
 * background, such as an account switch.
 */
public final class ProgressHelper {

    private ProgressHelper() {
    }

    public static void setProgressVisible(final Activity activity, final boolean visible) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> activity.setProgressBarIndeterminateVisibility(visible));
    }
}
