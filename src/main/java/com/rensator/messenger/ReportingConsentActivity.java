/*
 * Asks the user for reporting consent through two buttons whose ReportingConsentClickListener
 * instances are tagged 0 for no consent and 1 for consent. saveConsent writes the choice and an
 * asked flag to the activity's PreferenceStore, copies the choice to AnalyticsTracker.instance and
 * the store for its context, then finishes with RESULT_OK. The asked flag, read once in onCreate,
 * decides whether the back key closes the screen or only moves the task to the background.
 */
package com.rensator.messenger;

import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.view.KeyEvent;

import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.CustomButton;
import com.rensator.messenger.components.CustomTextView;

import config.ThemeColor;

import app.emoji.PreferenceStore;
import app.emoji.AnalyticsTracker;

import app.ui.ResourceIds;
import app.ui.LayoutResources;
import app.ui.ReportingConsentClickListener;
import app.ui.BaseActivity;
import app.ui.DrawableIds;

public class ReportingConsentActivity extends BaseActivity {

    /**
     * Defaults to false, so until a choice has been saved the back key cannot close this screen.
     */
    public boolean askedConsent;
    public PreferenceStore preferences2;

    @Override
    public final int getLayoutId() {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_reporting_consent);

        getExtrasBundle();

        this.preferences2 = PreferenceStore.getInstance(this);
        // Read only here, so a choice saved during this visit does not change it; saveConsent
        // finishes the activity anyway.
        this.askedConsent = this.preferences2.getBoolean(".report_asked_consent", false);

        CustomTextView topLabel = findViewById(ResourceIds.reporting_consent_top_label);
        topLabel.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        // Click listener actions: 0 no consent, 1 give consent
        com.rensator.messenger.components.CustomButton noConsentButton = findViewById(ResourceIds.reporting_no_consent_button);
        noConsentButton.setBackgroundResource(DrawableIds.white_button);
        noConsentButton.setTextColor(ThemeColors.colorOf(ThemeColor.BUTTON));
        noConsentButton.setOnClickListener(new ReportingConsentClickListener(this, 0));

        ActionButton giveConsentButton = findViewById(ResourceIds.reporting_give_consent_button);
        giveConsentButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
        giveConsentButton.setOnClickListener(new ReportingConsentClickListener(this, 1));
    }

    // Stores the consent choice in the activity's preferences and in the tracker's own preferences
    public static void saveConsent(final ReportingConsentActivity activity, final int consent) {
        final PreferenceStore preferences = activity.preferences2;
        // The value comes before the key in putInt.
        preferences.putInt(consent, ".report_consent");
        // Later launches read this flag and let back close the screen.
        preferences.putBoolean(".report_asked_consent", true);
        AnalyticsTracker.instance.consent = consent;
        // Writes the same value through the store for the tracker's own context as well.
        PreferenceStore.getInstance(AnalyticsTracker.instance.context).putInt(consent, ".report_consent");
        // RESULT_OK is returned for both choices, so the caller cannot tell them apart from the
        // result code.
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.askedConsent) {
                finish();
            } else {
                try {
                    // Sends the whole task to the background instead of finishing, and a
                    // NullPointerException from this call is swallowed.
                    moveTaskToBack(true);
                } catch (NullPointerException ignored) {}
            }
            // Back is consumed in both branches, so the default handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
