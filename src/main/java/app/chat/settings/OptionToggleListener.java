package app.chat.settings;

import android.view.View;

import com.rensator.messenger.components.OptionToggle;

/**
 * Copies the toggle's checked state into one flag of panel.chatSettings chosen by index.
 */
public final class OptionToggleListener implements View.OnClickListener {
    public final ChatSettingsPagerAdapter panel;
    public final OptionToggle toggle;
    public final int index;

    public OptionToggleListener(final ChatSettingsPagerAdapter panel, final OptionToggle toggle, final int index) {
        this.index = index;
        this.panel = panel;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View v) {
        // 0 to 6 map to the first to seventh option; any other index, including a negative one,
        // writes lastOptionEnabled.
        switch (this.index) {
            case 0:
                panel.chatSettings.firstOptionEnabled = this.toggle.toggleButton.checked;
                return;
            case 1:
                panel.chatSettings.secondOptionEnabled = this.toggle.toggleButton.checked;
                return;
            case 2:
                panel.chatSettings.thirdOptionEnabled = this.toggle.toggleButton.checked;
                return;
            case 3:
                panel.chatSettings.fourthOptionEnabled = this.toggle.toggleButton.checked;
                return;
            case 4:
                panel.chatSettings.fifthOptionEnabled = this.toggle.toggleButton.checked;
                return;
            case 5:
                panel.chatSettings.sixthOptionEnabled = this.toggle.toggleButton.checked;
                return;
            case 6:
                panel.chatSettings.seventhOptionEnabled = this.toggle.toggleButton.checked;
                return;
            default:
                panel.chatSettings.lastOptionEnabled = this.toggle.toggleButton.checked;
        }
    }
}
