package options;

import android.view.View;

import app.picker.PickerPopup;

import com.rensator.messenger.components.CustomRadioButton;

/**
 * A row of the radio picker: clicking its radio or its label makes this option the selected one.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final CustomRadioButton radio;
    public final String option;

    public OptionClickListener(final CustomRadioButton radio, final String option) {
        this.radio = radio;
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        if (PickerPopup.selectedRadio != null && PickerPopup.selectedRadio != radio) {
            PickerPopup.selectedRadio.setOn(false);
        }
        radio.setOn(true);
        PickerPopup.selectedRadio = radio;
        PickerPopup.selectedValue = option;
    }
}
