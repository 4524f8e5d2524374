package app.ui2;

import android.view.View;
import android.widget.PopupWindow;

import app.picker.PickerPopup;

/**
 * Click handler of the app's shaded popups. The code picks the popup and the button; each popup
 * keeps its views and state in static fields. A tap on a shade closes its popup without
 * confirming, a confirm button records the choice and then closes it.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int code;

    public ClickDispatcher(final int code) {
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            // Quality picker
            case 0:
                dismiss(PickerPopup.mainPopup);
                break;

            // Date range popup: shade, start and end selectors, and its button, which first takes
            // a picked date back to the range and then confirms the range.
            case 1:
                if (DatePopupWindow.current != null) {
                    DatePopupWindow.current.dismiss();
                }
                break;
            case 2:
                if (DatePopupWindow.current != null) {
                    DatePopupWindow.current.setMode(2);
                }
                break;
            case 3:
                if (DatePopupWindow.current != null) {
                    DatePopupWindow.current.setMode(3);
                }
                break;
            case 4: {
                final DatePopupWindow window = DatePopupWindow.current;
                if (window == null) {
                    break;
                }
                if (DatePopupWindow.mode == 2) {
                    window.startDate = DatePopupWindow.startDatePicker.getDate();
                    window.setMode(1);
                } else if (DatePopupWindow.mode == 3) {
                    window.endDate = DatePopupWindow.endDatePicker.getDate();
                    window.setMode(1);
                } else {
                    DatePopupWindow.confirmed = true;
                    window.dismiss();
                }
                break;
            }

            // Erase button of the emoji panel
            case 5:
                if (EmojiPopupWindow.callback != null) {
                    EmojiPopupWindow.callback.deleteBeforeCursor();
                }
                break;

            // Emoji variants row
            case 6:
                dismiss(PickerPopup.dropDownPopup);
                break;

            // Fingerprint popup button
            case 7:
                dismiss(FingerprintPopup.instance);
                break;

            // Lifespan popup: shade and confirm
            case 8:
                dismiss(DurationPopup.timerPopup);
                break;
            case 9:
                DurationPopup.durationEnabled = true;
                dismiss(DurationPopup.timerPopup);
                break;

            // Mute popup: shade, save, and the two toggles; the pickers are used only while the
            // end toggle is off.
            case 10:
                dismiss(DurationPopup.mutePopup);
                break;
            case 11:
                DurationPopup.muteEnabled = true;
                dismiss(DurationPopup.mutePopup);
                break;
            case 12:
                DurationPopup.muteInitialized = DurationPopup.muteStartToggle.on;
                break;
            case 13:
                DurationPopup.muteDefaultFlag = DurationPopup.muteEndToggle.on;
                DurationPopup.muteValuePicker.setEnabled(!DurationPopup.muteDefaultFlag);
                DurationPopup.muteUnitPicker.setEnabled(!DurationPopup.muteDefaultFlag);
                break;

            // Radio picker: shade and confirm
            case 14:
                dismiss(PickerPopup.radioPickerPopup);
                break;
            case 15:
                PickerPopup.radioPickerShown = true;
                dismiss(PickerPopup.radioPickerPopup);
                break;

            // Search filter popup: its shade closes it with the ticked types, and reset clears
            // them, so the next search takes all types
            case 16:
                PickerPopup.contextShown = true;
                dismiss(PickerPopup.statusPopup);
                break;
            case 17:
                if (PickerPopup.selectedTypes != null) {
                    PickerPopup.selectedTypes.clear();
                }
                PickerPopup.contextShown = true;
                dismiss(PickerPopup.statusPopup);
                break;

            // Presence status popup
            case 18:
                dismiss(PickerPopup.notePopup);
                break;

            // Snooze popup: shade, save, and its toggle, which switches the option and its pickers
            case 19:
                dismiss(DurationPopup.snoozePopup);
                break;
            case 20:
                DurationPopup.snoozeEnabled = true;
                dismiss(DurationPopup.snoozePopup);
                break;
            default:
                DurationPopup.snoozeInitialized = DurationPopup.snoozeToggle.on;
                DurationPopup.snoozeValuePicker.setEnabled(DurationPopup.snoozeInitialized);
                DurationPopup.snoozeUnitPicker.setEnabled(DurationPopup.snoozeInitialized);
                break;
        }
    }

    private static void dismiss(final PopupWindow popup) {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
