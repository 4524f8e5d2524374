/*
 * Click listener for the reporting consent screen: action 0 saves consent value 0 and any other
 * action saves 1, both through ReportingConsentActivity.saveConsent.
 */
package app.ui;

import android.view.View;

import com.rensator.messenger.ReportingConsentActivity;

public final class ReportingConsentClickListener implements View.OnClickListener {
    public final int action;
    public final ReportingConsentActivity activity;

    public ReportingConsentClickListener(ReportingConsentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 -> ReportingConsentActivity.saveConsent(activity, 0);
            default -> ReportingConsentActivity.saveConsent(activity, 1);
        }
    }
}
