/*
 * Each constructor fills one set of fields and nulls the other. onClick chooses its branch by
 * whether radio is non-null, so the quality constructor needs a non-null radio to reach
 * selectQuality. Selection state is shared through static fields of PickerPopup, one
 * radio-and-quality pair for sending and one for receiving.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model.QualityLevel;
import app.picker.PickerPopup;

import com.rensator.messenger.WebActivity;
import com.rensator.messenger.components.CustomRadioButton;

/**
 * Two kinds of click. Built with an activity it opens a link: in the browser when external is set,
 * otherwise in WebActivity. Built with a radio it selects a row of the quality picker, for photos
 * (send) or for videos.
 */
public final class ActionLinkListener implements View.OnClickListener {
    public final Activity activity;
    public final boolean external;
    public final String link;

    /**
     * send picks the PickerPopup pair that is read and written: sendRadio/sendQuality or
     * receiveRadio/receiveQuality.
     */
    public final boolean send;
    public final CustomRadioButton radio;
    public final QualityLevel qualityLevel;

    public ActionLinkListener(final Activity activity, final boolean external, final String link) {
        this.activity = activity;
        this.external = external;
        this.link = link;
        this.send = false;
        this.radio = null;
        this.qualityLevel = null;
    }

    public ActionLinkListener(final boolean send, final CustomRadioButton radio, final QualityLevel qualityLevel) {
        this.activity = null;
        this.external = false;
        this.link = null;
        this.send = send;
        this.radio = radio;
        this.qualityLevel = qualityLevel;
    }

    @Override
    public final void onClick(View view) {
        if (radio != null) {
            selectQuality();
            return;
        }
        if (external) {
            try {
                // The link is parsed into a VIEW intent, so any app that handles the URI may open
                // it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (ActivityNotFoundException ignored) {
                // No browser installed: the link stays closed.
            }
        } else {
            final Intent intent = new Intent(activity, WebActivity.class);
            // The URL travels under the extra key from key_web_url, the same resource string
            // WebActivity is started with.
            intent.putExtra(activity.getResources().getString(StringResources.key_web_url), link);
            activity.startActivity(intent);
        }
    }

    /**
     * Keeps one radio on per pair. The remembered radio is switched off unless it is this one,
     * then this radio is switched on and stored with its quality. Clicking the radio that is
     * already selected only sets it on again.
     */
    private void selectQuality() {
        final CustomRadioButton previous = send ? PickerPopup.sendRadio : PickerPopup.receiveRadio;
        if (previous != null && previous != radio) {
            previous.setOn(false);
        }
        radio.setOn(true);
        if (send) {
            PickerPopup.sendRadio = radio;
            PickerPopup.sendQuality = qualityLevel;
        } else {
            PickerPopup.receiveRadio = radio;
            PickerPopup.receiveQuality = qualityLevel;
        }
    }
}
