package ui;

import app.ui.BaseActivity;

/**
 * The screen whose account presence TaskRunnable kind 28 brings up to date.
 */
public final class PresenceUpdater {

    public final BaseActivity activity;

    public PresenceUpdater(BaseActivity activity) {
        this.activity = activity;
    }
}
