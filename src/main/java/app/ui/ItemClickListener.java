/*
 * Turns a click on a settings row into the matching step, chosen by the action passed in. A step
 * may read a preference into a three-way picker, start the PIN screen, a ringtone picker, the
 * profile or consent screen, or the system notification settings, or write the call screen
 * preference. Screens started for a result report back to SettingsActivity under the request code
 * given here. The picker's choice reaches PopupDismissListener, which gets this listener, the
 * three labels and which setting to write.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import com.rensator.android.library.R;
import com.rensator.messenger.EditProfileActivity;
import com.rensator.messenger.PinActivity;
import com.rensator.messenger.ReportingConsentActivity;
import com.rensator.messenger.SettingsActivity;

import java.util.ArrayList;

import app.picker.PickerPopup;

/**
 * Click listener of the settings rows. The action picks the row: 0 auto download, 1 use PIN,
 * 2 change PIN, 3 message notification priority, 4 back, 5 profile settings, 6 system
 * notification settings, 7 group sound, 8 conversation sound, 9 call screen, 10 call sound and
 * 11 statistics consent.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public ItemClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final SettingsActivity activity = this.activity;
        switch (action) {
            case 0 -> {
                final String never = activity.getResources().getString(R.string.transfers_disabled);
                final String wifi = activity.getResources().getString(R.string.transfers_wifi);
                final String always = activity.getResources().getString(R.string.transfers_always);
                // Any stored value other than WIFI or ALWAYS, the empty default included, shows
                // the first choice; "WIFI" selects 1 and "ALWAYS" selects 2.
                final String stored = activity.preferences.getString(".download_attachments", "");
                int selected = 0;
                if(stored.equals("WIFI")) selected = 1;
                else if(stored.equals("ALWAYS")) selected = 2;
                // Dismiss action 0 tells the listener that the choice is the download setting.
                showPicker(never, wifi, always, selected, 0);
            }
            case 1 -> {
                // The toggle has already flipped, so its state is the one the user asks for. The
                // result comes back in onActivityResult, which puts the toggle back on failure.
                if(activity.usePinToggle.toggleButton.on) openPin(18);
                else openPin(20);
            }
            // 19 is the change flow, apart from 18 (turn on) and 20 (turn off).
            case 2 -> openPin(19);
            case 3 -> {
                final String normal = activity.getResources().getString(R.string.option_normal);
                final String high = activity.getResources().getString(R.string.setting_priority_high);
                final String low = activity.getResources().getString(R.string.setting_priority_low);
                int selected = activity.preferences.getInt(SettingsActivity.INITIAL_VALUE, ".message_notification_priority");
                // Any stored value outside 0 to 2 falls back to 0, the first choice, normal
                // priority.
                if(selected < 0 || selected > 2) selected = 0;
                // The order normal, high, low fixes the index, so 1 means high and 2 low; dismiss
                // action 1 marks this setting.
                showPicker(normal, high, low, selected, 1);
            }
            case 4 -> activity.finish();
            case 5 -> activity.startActivity(new Intent(activity, EditProfileActivity.class));
            case 6 -> {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // The package name makes the system open this app's own notification page.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                activity.startActivity(intent);
            }
            // Each sound row passes its own request code: 15 group, 14 conversation, 16 call.
            case 7 -> activity.startRingtonePicker(15);
            case 8 -> activity.startRingtonePicker(14);
            case 9 -> {
                // The toggle has already flipped, so off means the user turned the call screen
                // off, which needs no permission.
                if(!activity.conferenceUseScreenToggle.toggleButton.on) {
                    activity.preferences.putBoolean(".call_notification_use_screen", false);
                    activity.updateConferenceScreen(false);
                }
                else if(Settings.canDrawOverlays(activity)) {
                    activity.preferences.putBoolean(".call_notification_use_screen", true);
                    activity.updateConferenceScreen(true);
                }
                else {
                    // The call screen needs the overlay permission: the dialog either opens its
                    // settings or turns the option off again.
                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.setting_conference_use_screen)
                            .setPositiveButton(R.string.yes, new SettingsDialogClickListener(activity, 1))
                            .setNegativeButton(R.string.cancel, new SettingsDialogClickListener(activity, 0))
                            .setCancelable(false)
                            .show();
                }
            }
            case 10 -> activity.startRingtonePicker(16);
            // Action 11 and any other value land here; request 34 brings the consent answer back.
            default -> activity.startActivityForResult(new Intent(activity, ReportingConsentActivity.class), 34);
        }
    }

    // The request code is the PIN request type, so onActivityResult can tell the three flows apart.
    private void openPin(final int requestType) {
        Intent intent = new Intent(activity, PinActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(activity.getResources().getString(StringResources.key_request_type), requestType);
        bundle.putBoolean(activity.getResources().getString(StringResources.key_allowed_to_exit), true);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestType);
    }

    private void showPicker(final String choice1, final String choice2, final String choice3, final int selected,
                            final int dismissAction) {
        ArrayList<String> options = new ArrayList<>();
        options.add(choice1);
        options.add(choice2);
        options.add(choice3);
        // The labels are shown in the order given, so selected indexes 0 to 2 match choice1 to
        // choice3.
        PickerPopup popup = new PickerPopup(activity, options, selected);
        popup.setOnDismissListener(new PopupDismissListener(this, popup, choice1, choice2, choice3, dismissAction));
        // Registered in the activity's popupWindows list, then shown centered over the settings
        // layout.
        activity.popupWindows.add(popup);
        popup.showAtLocation(activity.settingsLayout, Gravity.CENTER, 0, 0);
    }
}
