package app.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.rensator.android.library.R;
import com.rensator.messenger.SettingsActivity;
import com.rensator.messenger.components.OptionText;
import com.rensator.messenger.components.OptionToggle;

import java.util.ArrayList;

import app.chat.settings.ChatSettingsPagerAdapter;
import app.picker.PickerPopup;

/**
 * Click on a settings choice. Kind 0 picks an upload quality for the preference key in a radio
 * picker (the index into QualityLevel is stored); kind 1 stores an option toggle's state under
 * the preference key; kinds 2 and 3 set the chat's message history and mail conversation from
 * the toggle, and show the layout that goes with the state (the history warning while history
 * is off, the forwarding choices while mail conversation is on).
 */
public final class ChoiceClickListener implements View.OnClickListener, PopupWindow.OnDismissListener {

    public final int kind;
    public final Object owner;
    public final String key;
    public final View option;
    public final View layout;
    public PickerPopup popup;
    public ArrayList<String> choices;

    public ChoiceClickListener(SettingsActivity activity, String key, OptionText option, int kind) {
        this.kind = kind;
        this.owner = activity;
        this.key = key;
        this.option = option;
        this.layout = null;
    }

    public ChoiceClickListener(SettingsActivity activity, OptionToggle option, String key) {
        this.kind = 1;
        this.owner = activity;
        this.key = key;
        this.option = option;
        this.layout = null;
    }

    public ChoiceClickListener(ChatSettingsPagerAdapter adapter, OptionToggle option, View layout, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.key = null;
        this.option = option;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                final SettingsActivity activity = (SettingsActivity) this.owner;
                this.choices = new ArrayList<>();
                this.choices.add(activity.getResources().getString(R.string.media_quality_default));
                this.choices.add(activity.getResources().getString(R.string.media_quality_original));
                this.choices.add(activity.getResources().getString(R.string.option_normal));
                this.choices.add(activity.getResources().getString(R.string.media_quality_medium));
                this.choices.add(activity.getResources().getString(R.string.media_quality_low));
                int selected = activity.preferences.getInt(-1, this.key);
                if (selected < 0 || selected >= this.choices.size()) selected = 0;
                this.popup = new PickerPopup(activity, this.choices, selected);
                this.popup.setOnDismissListener(this);
                activity.popupWindows.add(this.popup);
                this.popup.showAtLocation(activity.settingsLayout, Gravity.CENTER, 0, 0);
                return;
            }
            case 1: {
                final SettingsActivity activity = (SettingsActivity) this.owner;
                activity.preferences.putBoolean(this.key, ((OptionToggle) this.option).toggleButton.on);
                return;
            }
            case 2: {
                // The toggle has already flipped, so its state is the chosen one.
                final boolean on = ((OptionToggle) this.option).toggleButton.on;
                ((ChatSettingsPagerAdapter) this.owner).chatSettings.showMessageHistory = on;
                this.layout.setVisibility(on ? View.GONE : View.VISIBLE);
                return;
            }
            default: {
                final boolean on = ((OptionToggle) this.option).toggleButton.on;
                ((ChatSettingsPagerAdapter) this.owner).chatSettings.mailConversation = on;
                this.layout.setVisibility(on ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Stores the quality picked in the radio picker; a picker closed without a choice changes
     * nothing.
     */
    @Override
    public void onDismiss() {
        final SettingsActivity activity = (SettingsActivity) this.owner;
        if (PickerPopup.radioPickerShown && PickerPopup.selectedValue != null) {
            final int index = this.choices.indexOf(PickerPopup.selectedValue);
            if (index != -1) {
                ((OptionText) this.option).setChosen(PickerPopup.selectedValue);
                activity.preferences.putInt(index, this.key);
            }
        }
        activity.popupWindows.remove(this.popup);
    }
}
