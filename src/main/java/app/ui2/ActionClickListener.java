package app.ui2;

import android.view.View;

import app.picker.PickerPopup;

/**
 * The confirm button of the quality picker. When photos and videos are both asked, confirming the
 * photo quality moves on to the video quality; otherwise the choice is confirmed and the picker
 * closes.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final boolean send;

    public ActionClickListener(final boolean send) {
        this.send = send;
    }

    @Override
    public final void onClick(View view) {
        // statusLayout holds the photo qualities and statusLayoutAlt the video qualities.
        if (send && PickerPopup.statusLayoutAlt != null && PickerPopup.statusLayoutAlt.getVisibility() != View.VISIBLE) {
            if (PickerPopup.statusLayout != null) {
                PickerPopup.statusLayout.setVisibility(View.GONE);
            }
            PickerPopup.statusLayoutAlt.setVisibility(View.VISIBLE);
            return;
        }
        PickerPopup.pickerShown = true;
        if (PickerPopup.mainPopup != null) {
            PickerPopup.mainPopup.dismiss();
        }
    }
}
