/*
 * Builds the About screen: it themes the back button and title, caps the scroll area's width,
 * shows a fixed version string and turns each configured help or legal link into a clickable row.
 * Each link comes from a localized setting, except licenses, which comes from AppConfig. A row
 * whose link is empty is removed with GONE. Rows form two groups, each followed by a spacer, and
 * two flags track whether a whole group vanished so that its spacer can be removed too. All work
 * happens once in onCreate.
 */
package com.rensator.messenger;

import app.chat.util2.ChatHelper;
import app.clicks.ActionClickListener;
import app.ui.ActionLinkListener;
import app.ui.BaseActivity;
import app.ui.DimenIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;

import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.rensator.messenger.components.CustomTextView;

import config.AppConfig;
import config.ThemeColor;

public class AboutActivity extends BaseActivity {

    /**
     * Returns the colour int that ThemeColors maps to ThemeColor.MAIN, the same value used below
     * for the title label background.
     */
    @Override
    public final int getLayoutId() {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those lookups would find
        // no views and the casts and calls on them would fail.
        setContentView(LayoutResources.activity_about);

        ImageView backButton = (ImageView) findViewById(ResourceIds.about_back_button);
        ThemeColors.setColorBackground(backButton, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        backButton.setOnClickListener(new ActionClickListener(5, this));

        CustomTextView label = (CustomTextView) findViewById(ResourceIds.about_activity_label);
        label.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        // The scroll area is as wide as the screen but no wider than list_max_width; e.g. a 1440
        // px screen with a 960 px limit gives 960, and a 720 px screen keeps 720.
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int maxWidth = getResources().getDimensionPixelSize(DimenIds.list_max_width);
        width = Math.min(maxWidth, width);

        ScrollView scrollView = (ScrollView) findViewById(ResourceIds.about_scroll_view);
        RelativeLayout.LayoutParams scrollLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        // The params object is changed in place during onCreate, before the first layout pass
        // reads it.
        scrollLayoutParams.width = width;

        LinearLayout scrollParent = (LinearLayout) findViewById(ResourceIds.about_scroll_layout);

        // Lookups below search only inside the scrolling column rather than the whole window.
        CustomTextView version = (CustomTextView) scrollParent.findViewById(ResourceIds.about_version_text);
        // The version text is a fixed string, not read from package information.
        version.setText("2.9.5");

        // A spacer is only hidden when every link of the group above it is missing
        boolean hideFirstSpacer = false;
        // Tracks the second group (privacy, terms, licenses) and works like hideFirstSpacer.
        boolean hideSecondSpacer = false;

        RelativeLayout videoTestButton = (RelativeLayout) scrollParent.findViewById(ResourceIds.about_video_test_button);
        String videoTestLink = ChatHelper.getLocalizedSetting(AboutActivity.this, ".video_link_");
        // Only the video row can set the first flag to true; every later row in the group that has
        // a link sets it back to false. E.g. video empty and manuals present gives true, then
        // false, so the spacer stays.
        if(videoTestLink.isEmpty()) {
            videoTestButton.setVisibility(View.GONE);
            hideFirstSpacer = true;
        } else {
            // The video, privacy, terms and licenses rows pass true as the second argument; the
            // other rows pass false.
            videoTestButton.setOnClickListener(new ActionLinkListener(AboutActivity.this, true, videoTestLink));
        }

        RelativeLayout manualsButton = (RelativeLayout) scrollParent.findViewById(ResourceIds.about_manuals_button);
        String manualsLink = ChatHelper.getLocalizedSetting(AboutActivity.this, ".manuals_link_");
        if(manualsLink.isEmpty()) {
            manualsButton.setVisibility(View.GONE);
        } else {
            manualsButton.setOnClickListener(new ActionLinkListener(AboutActivity.this, false, manualsLink));
            hideFirstSpacer = false;
        }

        RelativeLayout faqButton = (RelativeLayout) scrollParent.findViewById(ResourceIds.about_faq_button);
        String faqLink = ChatHelper.getLocalizedSetting(AboutActivity.this, ".faq_link_");
        if(faqLink.isEmpty()) {
            faqButton.setVisibility(View.GONE);
        } else {
            faqButton.setOnClickListener(new ActionLinkListener(AboutActivity.this, false, faqLink));
            hideFirstSpacer = false;
        }

        RelativeLayout reportButton = (RelativeLayout) scrollParent.findViewById(ResourceIds.about_report_button);
        String reportLink = ChatHelper.getLocalizedSetting(AboutActivity.this, ".report_link_");
        if(reportLink.isEmpty()) {
            reportButton.setVisibility(View.GONE);
        } else {
            reportButton.setOnClickListener(new ActionLinkListener(AboutActivity.this, false, reportLink));
            hideFirstSpacer = false;
        }

        RelativeLayout informationButton = (RelativeLayout) scrollParent.findViewById(ResourceIds.about_information_button);
        String informationLink = ChatHelper.getLocalizedSetting(AboutActivity.this, ".info_link_");
        if(informationLink.isEmpty()) {
            informationButton.setVisibility(View.GONE);
        } else {
            informationButton.setOnClickListener(new ActionLinkListener(AboutActivity.this, false, informationLink));
            hideFirstSpacer = false;
        }

        RelativeLayout featureButton = (RelativeLayout) scrollParent.findViewById(ResourceIds.about_feature_button);
        String featureLink = ChatHelper.getLocalizedSetting(AboutActivity.this, ".request_link_");
        if(featureLink.isEmpty()) {
            featureButton.setVisibility(View.GONE);
        } else {
            featureButton.setOnClickListener(new ActionLinkListener(AboutActivity.this, false, featureLink));
            hideFirstSpacer = false;
        }

        // about_second_spacer follows the first group of six rows and is hidden only if all six
        // links were empty.
        if(hideFirstSpacer) {
            View spacer = scrollParent.findViewById(ResourceIds.about_second_spacer);
            spacer.setVisibility(View.GONE);
        }

        RelativeLayout privacyButton = (RelativeLayout) scrollParent.findViewById(ResourceIds.about_privacy_button);
        String privacyLink = ChatHelper.getLocalizedSetting(AboutActivity.this, ".privacy_link_");
        if(privacyLink.isEmpty()) {
            privacyButton.setVisibility(View.GONE);
            // Privacy opens the second group, so only it can set this flag to true; terms and
            // licenses clear it when present.
            hideSecondSpacer = true;
        } else {
            privacyButton.setOnClickListener(new ActionLinkListener(AboutActivity.this, true, privacyLink));
        }

        RelativeLayout termsButton = (RelativeLayout) scrollParent.findViewById(ResourceIds.about_terms_button);
        String termsLink = ChatHelper.getLocalizedSetting(AboutActivity.this, ".terms_link_");
        if(termsLink.isEmpty()) {
            termsButton.setVisibility(View.GONE);
        } else {
            termsButton.setOnClickListener(new ActionLinkListener(AboutActivity.this, true, termsLink));
            hideSecondSpacer = false;
        }

        RelativeLayout licensesButton = (RelativeLayout) scrollParent.findViewById(ResourceIds.about_licenses_button);
        // Unlike the other rows, this link is read from the AppConfig singleton rather than
        // through ChatHelper.getLocalizedSetting.
        String licensesLink = AppConfig.getInstance().licensesLink;
        if(licensesLink.isEmpty()) {
            licensesButton.setVisibility(View.GONE);
        } else {
            licensesButton.setOnClickListener(new ActionLinkListener(AboutActivity.this, true, licensesLink));
            hideSecondSpacer = false;
        }

        if(hideSecondSpacer) {
            // about_third_spacer follows the second group and goes only when privacy, terms and
            // licenses are all empty.
            View spacer = scrollParent.findViewById(ResourceIds.about_third_spacer);
            spacer.setVisibility(View.GONE);
        }
    }
}
