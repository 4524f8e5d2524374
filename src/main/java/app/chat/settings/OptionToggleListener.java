/*
 * Writes the on state of one OptionToggle's button into a field of the panel's chatSettings when
 * it is clicked. The index, fixed at construction, picks the field, so one listener instance is
 * needed per toggle.
 */
package app.chat.settings;

import android.view.View;

import com.rensator.messenger.components.OptionToggle;

public final class OptionToggleListener implements View.OnClickListener {
    public final ChatSettingsPagerAdapter panel;
    public final OptionToggle toggle;
    /**
     * Chooses the chatSettings field; it is not range-checked.
     */
    public final int index;

    public OptionToggleListener(final ChatSettingsPagerAdapter panel, final OptionToggle toggle, final int index) {
        this.index = index;
        this.panel = panel;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View v) {
        // 0 to 6 map to allow private, start everybody, follow speaker, member invite and the three
        // forward-all options; any other index, including a negative one, writes allowContacts.
        switch (this.index) {
            case 0:
                // Reads the button's on state at click time rather than a value cached at
                // construction; each case returns, so one click writes exactly one field.
                panel.chatSettings.allowPrivate = this.toggle.toggleButton.on;
                return;
            case 1:
                panel.chatSettings.conferenceStartEverybody = this.toggle.toggleButton.on;
                return;
            case 2:
                panel.chatSettings.conferenceSpeaker = this.toggle.toggleButton.on;
                return;
            case 3:
                panel.chatSettings.allowMemberInvite = this.toggle.toggleButton.on;
                return;
            case 4:
                panel.chatSettings.ownerForwardAll = this.toggle.toggleButton.on;
                return;
            case 5:
                panel.chatSettings.contactsForwardAll = this.toggle.toggleButton.on;
                return;
            case 6:
                panel.chatSettings.coworkerForwardAll = this.toggle.toggleButton.on;
                return;
            default:
                panel.chatSettings.allowContacts = this.toggle.toggleButton.on;
        }
    }
}
