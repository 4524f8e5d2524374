/*
 * Handles a dialog choice about using a screen for call notifications: action 0 turns the
 * conference screen off, while any other action saves the preference, turns it on and opens the
 * system overlay-permission settings for this package.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.rensator.messenger.SettingsActivity;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public SettingsDialogClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0 -> activity.updateConferenceScreen(false);
            default -> {
                // The preference is saved before the settings screen opens, and the result comes
                // back under request code 38.
                activity.preferences.putBoolean(".call_notification_use_screen", true);
                activity.updateConferenceScreen(true);
                Intent settingsIntent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(settingsIntent, 38);
            }
        }
    }
}
