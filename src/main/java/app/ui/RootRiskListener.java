package app.ui;

import android.content.DialogInterface;

/**
 * Buttons of the rooted-device warning: mode 0 accepts the risks, which stops the warning,
 * mode 1 declines and closes the screen.
 */
public final class RootRiskListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final int mode;

    public RootRiskListener(final BaseActivity activity, final int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (mode == 0) {
            activity.preferences.putBoolean(".accepted_root_risks", true);
        } else {
            activity.finishAffinity();
        }
    }
}
