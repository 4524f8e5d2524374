/*
 * Builds a settings screen whose option rows are filled from the preferences store and wired to
 * click listeners, then keeps those rows in step with results returned by the PIN screens and the
 * system ringtone picker. onCreate must run first: it looks up the views, stores the ones later
 * callbacks touch in fields, and hides whole sections by Android version, active call state or
 * configuration flags, so several fields can stay null. Ringtone choices are kept as URI strings,
 * where an empty string means the system default and "none" means no sound, and
 * getRingtoneTitleFor turns that stored form into a label. onResume and onActivityResult both
 * route through updateConferenceScreen to sync the call-screen toggle, and the back key closes
 * open popups in reverse order before leaving.
 */
package com.rensator.messenger;

import app.pager.PageTypes;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.media.session.ThemeColors;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.chat.util2.AppEnvironment;
import app.emoji.ChatCallState;
import app.emoji.PreferenceStore;
import app.ui.BaseActivity;
import app.ui.ChoiceClickListener;
import app.ui.DimenIds;
import app.ui.ItemClickListener;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;

import com.rensator.android.library.R;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.OptionText;
import com.rensator.messenger.components.OptionToggle;

import java.util.ArrayList;

import config.AppConfig;
import app.config.AppConfig2;
import config.ThemeColor;

/**
 * Activity holding the app's settings list; the preferences field it reads and writes comes from
 * BaseActivity.
 */
public class SettingsActivity extends BaseActivity {

    public RelativeLayout settingsLayout;
    /**
     * Row for changing the PIN; it is visible only while the use-PIN toggle is on, and onCreate
     * and onActivityResult keep the two in step.
     */
    public LinearLayout changePinLayout;

    /**
     * Hidden on Android O and later, and also when message priority is stored as low.
     */
    public LinearLayout notificationsLayout;
    public LinearLayout conferenceScreenLayout;

    /**
     * Read and changed by onActivityResult after the PIN screens return, so onCreate must assign
     * it before any result arrives.
     */
    public OptionToggle usePinToggle;

    /**
     * Set to GONE when the call notification screen feature is disabled, which makes
     * updateConferenceScreen do nothing.
     */
    public OptionToggle conferenceUseScreenToggle;

    public OptionText autoDownloadOption;
    public OptionText messageNotificationPriority;
    /**
     * Stays null on Android O and later because onCreate assigns it only on older versions; every
     * later use null-checks it.
     */
    public OptionText groupRingtone;
    /**
     * Like groupRingtone, it is only assigned below Android O.
     */
    public OptionText conversationRingtone;
    public OptionText conferenceRingtone;
    public OptionText statisticsConsent;

    /**
     * Used as a stack: onKeyDown dismisses and removes the last entry first; onCreate creates the
     * list only if it is still null.
     */
    public ArrayList<PopupWindow> popupWindows;

    /**
     * Default passed to preferences.getInt for the priority and consent keys, so a missing value
     * reads as normal priority and disabled consent.
     */
    public static final int INITIAL_VALUE = 0;

    /**
     * Returns the ringtone's display title, or the "invalid" string when the URI is null,
     * RingtoneManager finds no ringtone, or the ringtone has no title; a stored "none" therefore
     * shows that label.
     */
    public final String getRingtoneTitle(Uri uri) {
        String title = null;
        if(uri != null) {
            Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
            if(ringtone != null) {
                title = ringtone.getTitle(this);
            }
        }
        if(title == null) {
            title = getResources().getString(R.string.invalid);
        }
        return title;
    }

    /**
     * Opens the system ringtone picker for request types 14, 15 or 16 and returns without doing
     * anything for any other value.
     */
    public final void startRingtonePicker(final int requestType) {
        if(requestType != 14 &&
                requestType != 15 &&
                requestType != 16) {
            return;
        }
        // The store is always read with an empty default, so previous is never null and the equals
        // and isEmpty checks below are safe to call.
        String previous = "";
        int ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
        if(requestType == 14) {
            previous = PreferenceStore.getInstance(this).getString(".new_message_notification_sound", "");
        }
        else if(requestType == 15) {
            previous = PreferenceStore.getInstance(this).getString(".new_group_notification_sound", "");
        }
        else {
            previous = PreferenceStore.getInstance(this).getString(".call_notification_sound", "");
            // Only the call sound (type 16) uses the phone ringtone list; message and group sounds
            // keep the notification list.
            ringtoneType = RingtoneManager.TYPE_RINGTONE;
        }
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType);
        Uri uri = null;
        // Maps the stored form to the preselected URI: "none" sends no existing URI, an empty
        // string uses the default (for example TYPE_RINGTONE's default when type 16 has never been
        // set), and anything else is parsed as a saved URI.
        if(previous.equals("none")) {
            uri = null;
        }
        else if(!previous.isEmpty()) {
            uri = Uri.parse(previous);
        }
        else {
            uri = RingtoneManager.getDefaultUri(ringtoneType);
        }
        if(uri != null) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
        }
        // The result comes back to onActivityResult under the code PageTypes maps this request
        // type to, not under the type itself.
        startActivityForResult(intent, PageTypes.getRequestCode(requestType));
    }

    /**
     * Same stored-string rules as startRingtonePicker: "none" gives a null URI and so the
     * "invalid" label, an empty string gives the default URI for ringtoneType, and anything else
     * is parsed. stored must not be null, because equals is called on it.
     */
    public final String getRingtoneTitleFor(final int ringtoneType, final String stored) {
        Uri uri;
        if(stored.equals("none")) {
            uri = null;
        }
        else if(stored.isEmpty()) {
            uri = RingtoneManager.getDefaultUri(ringtoneType);
        }
        else {
            uri = Uri.parse(stored);
        }
        return getRingtoneTitle(uri);
    }

    /**
     * Does nothing until onCreate has set the toggle and layout, or while the toggle is hidden;
     * otherwise the toggle shows the value passed in, and the screen options layout is shown only
     * when it is true.
     */
    public final void updateConferenceScreen(final boolean checked) {
        if(preferences != null && conferenceUseScreenToggle != null && conferenceScreenLayout != null) {
            if(conferenceUseScreenToggle.getVisibility() == View.GONE) {
                return;
            }
            conferenceUseScreenToggle.setOn(checked);
            if(checked) {
                conferenceScreenLayout.setVisibility(View.VISIBLE);
            }
            else {
                conferenceScreenLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PIN setup result: success turns the feature on and shows the change-PIN row. Failure
        // turns it off only when no call is active; during a call the toggle is left as it was.
        if(requestCode == 18) {
            if(resultCode == RESULT_OK) {
                usePinToggle.setOn(true);
                changePinLayout.setVisibility(View.VISIBLE);
            }
            else if(!ChatCallState.getInstance(this).isInCall()) {
                usePinToggle.setOn(false);
                changePinLayout.setVisibility(View.GONE);
            }
            return;
        }
        // PIN removal result: only a successful result outside a call clears the PIN preferences.
        // use_pin is set to false, the fingerprint flag is removed and a fresh checksum code is
        // stored. A failed result, or one during a call, puts the toggle back on.
        if(requestCode == 20) {
            if(resultCode == RESULT_OK) {
                if(!ChatCallState.getInstance(this).isInCall()) {
                    usePinToggle.setOn(false);
                    changePinLayout.setVisibility(View.GONE);
                    preferences.putBoolean(".use_pin", false);
                    preferences.remove(".use_fingerprint");
                    preferences.putString(".checksum_code", AppEnvironment.getChecksumCode(this));
                }
                else {
                    usePinToggle.setOn(true);
                    changePinLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                usePinToggle.setOn(true);
                changePinLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        // After a successful check it opens PinActivity as request type 18 with exit allowed. It
        // uses startActivity, so no result from that screen comes back here.
        if(requestCode == 19) {
            if(resultCode == RESULT_OK) {
                Intent intent = new Intent(this, PinActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(getResources().getString(StringResources.key_request_type), 18);
                bundle.putBoolean(getResources().getString(StringResources.key_allowed_to_exit), true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            return;
        }
        // Ringtone picker results. A null data intent changes nothing. A picked URI is stored as
        // its string, and a null picked URI (silence) is stored as "none". Each label is updated
        // only if its row exists.
        if(requestCode == 13 ||
            requestCode == 14 ||
            requestCode == 15) {
            if(data != null) {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if(uri != null) {
                    if(requestCode == 13) {
                        preferences.putString(".new_message_notification_sound", uri.toString());
                        if(conversationRingtone != null) {
                            conversationRingtone.setChosen(getRingtoneTitle(uri));
                        }
                    }
                    else if(requestCode == 14) {
                        preferences.putString(".new_group_notification_sound", uri.toString());
                        if(groupRingtone != null) {
                            groupRingtone.setChosen(getRingtoneTitle(uri));
                        }
                    }
                    else if(requestCode == 15) {
                        preferences.putString(".call_notification_sound", uri.toString());
                        if(conferenceRingtone != null) {
                            conferenceRingtone.setChosen(getRingtoneTitle(uri));
                        }
                    }
                }
                else {
                    // Storing "none" rather than an empty string keeps silence separate from
                    // "default", both here and in startRingtonePicker's preselection.
                    if(requestCode == 13) {
                        preferences.putString(".new_message_notification_sound", "none");
                        if(conversationRingtone != null) {
                            conversationRingtone.setChosen(getRingtoneTitleFor(RingtoneManager.TYPE_NOTIFICATION, "none"));
                        }
                    }
                    else if(requestCode == 14) {
                        preferences.putString(".new_group_notification_sound", "none");
                        if(groupRingtone != null) {
                            groupRingtone.setChosen(getRingtoneTitleFor(RingtoneManager.TYPE_NOTIFICATION, "none"));
                        }
                    }
                    else if(requestCode == 15) {
                        preferences.putString(".call_notification_sound", "none");
                        if(conferenceRingtone != null) {
                            conferenceRingtone.setChosen(getRingtoneTitleFor(RingtoneManager.TYPE_RINGTONE, "none"));
                        }
                    }
                }
            }
            return;
        }
        // Refreshes the consent label after that screen returns OK: a stored 0 shows disabled and
        // any other value shows enabled.
        if(requestCode == 34) {
            if(resultCode == RESULT_OK) {
                if (statisticsConsent != null) {
                    int consent = preferences.getInt(INITIAL_VALUE, ".report_consent");
                    if (consent == 0) {
                        statisticsConsent.setChosen(R.string.statistics_consent_disabled);
                    } else {
                        statisticsConsent.setChosen(R.string.statistics_consent_enabled);
                    }
                }
            }
            return;
        }
        if(requestCode == 38) {
            updateConferenceScreen(requestCode == RESULT_OK);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up right after this layout is set, and the fields assigned below
        // are what the other methods depend on.
        setContentView(LayoutResources.activity_settings);

        // The list is created here because onKeyDown calls size() on it without a null check.
        if(popupWindows == null) popupWindows = new ArrayList<>();

        settingsLayout = findViewById(ResourceIds.settings_layout);
        // The list is limited to the smaller of the screen width and list_max_width; for example a
        // 1440 px screen with a 720 px maximum gives 720, while a 600 px screen gives 600.
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int width = displayMetrics.widthPixels;
        final int max_width = getResources().getDimensionPixelSize(DimenIds.list_max_width);
        final int layout_width = Math.min(max_width, width);

        final LinearLayout scrollLayout = findViewById(ResourceIds.settings_scroll_layout);
        scrollLayout.getLayoutParams().width = layout_width;

        final ImageView backButton = findViewById(ResourceIds.settings_back_button);
        ThemeColors.setColorBackground(backButton, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        backButton.setOnClickListener(new ItemClickListener(this, 4));

        //title
        final CustomTextView topLabel = findViewById(ResourceIds.settings_top_label);
        topLabel.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        //profile settings
        final CustomTextView categoryProfile = findViewById(ResourceIds.settings_category_profile);
        categoryProfile.setLight(true);
        final CustomTextView profileSettings = findViewById(ResourceIds.settings_profile_settings);
        profileSettings.setOnClickListener(new ItemClickListener(this, 5));

        //general settings
        final CustomTextView categoryGeneral = findViewById(ResourceIds.settings_category_general);
        categoryGeneral.setLight(true);

        // "WIFI" and "ALWAYS" get their own labels, and any other value, including the empty
        // default, shows transfers disabled.
        final String downloadAttachments =
                preferences.getString(".download_attachments", "");
        int autoDownloadResId;
        if(downloadAttachments.equals("WIFI")) {
            autoDownloadResId = R.string.transfers_wifi;
        }
        else if(downloadAttachments.equals("ALWAYS")) {
            autoDownloadResId = R.string.transfers_always;
        }
        else {
            autoDownloadResId = R.string.transfers_disabled;
        }
        autoDownloadOption = findViewById(ResourceIds.setting_auto_download);
        autoDownloadOption.setText(R.string.general_download_auto);
        autoDownloadOption.setChosen(autoDownloadResId);
        autoDownloadOption.setOnClickListener(new ItemClickListener(this, 0));

        // A stored value of 1 to 4 picks a quality label; the -1 default and any other number fall
        // back to the default-quality label.
        final int photoUploadQuality = preferences.getInt(
                -1,
                ".upload_photo_quality");
        int photoUploadQualityResId;
        if(photoUploadQuality == 1) {
            photoUploadQualityResId = R.string.media_quality_original;
        }
        else if(photoUploadQuality == 2) {
            photoUploadQualityResId = R.string.option_normal;
        }
        else if(photoUploadQuality == 3) {
            photoUploadQualityResId = R.string.media_quality_medium;
        }
        else if(photoUploadQuality == 4) {
            photoUploadQualityResId = R.string.media_quality_low;
        }
        else {
            photoUploadQualityResId = R.string.media_quality_default;
        }
        final OptionText photoQuality = findViewById(ResourceIds.setting_photo_upload_quality);
        photoQuality.setText(R.string.setting_photos_upload_quality);
        photoQuality.setChosen(photoUploadQualityResId);
        // This listener gets the preference key and the row itself, so the stored value and the
        // row's label can be changed together.
        photoQuality.setOnClickListener(new ChoiceClickListener(this, ".upload_photo_quality", photoQuality,
                0));

        // Same mapping as photo quality, stored under its own key.
        final int videoUploadQuality = preferences.getInt(
                -1,
                ".upload_video_quality");
        int videoUploadQualityResId;
        if(videoUploadQuality == 1) {
            videoUploadQualityResId = R.string.media_quality_original;
        }
        else if(videoUploadQuality == 2) {
            videoUploadQualityResId = R.string.option_normal;
        }
        else if(videoUploadQuality == 3) {
            videoUploadQualityResId = R.string.media_quality_medium;
        }
        else if(videoUploadQuality == 4) {
            videoUploadQualityResId = R.string.media_quality_low;
        }
        else {
            videoUploadQualityResId = R.string.media_quality_default;
        }
        final OptionText videoQuality = findViewById(ResourceIds.setting_video_upload_quality);
        videoQuality.setText(R.string.setting_videos_upload_quality);
        videoQuality.setChosen(videoUploadQualityResId);
        videoQuality.setOnClickListener(new ChoiceClickListener(this, ".upload_video_quality", videoQuality,
                0));

        //use pin settings
        if(ChatCallState.getInstance(this).isInCall()) {
            final LinearLayout usePinLayout =
                    findViewById(ResourceIds.settings_use_pin_layout);
            usePinLayout.setVisibility(View.GONE);
        }
        boolean usePin = preferences.getBoolean(".use_pin", false);
        usePinToggle =findViewById(ResourceIds.setting_use_pin);
        usePinToggle.setText(R.string.general_settings_use_pin);
        usePinToggle.setOn(usePin);
        usePinToggle.setOnClickListener(new ItemClickListener(this, 1));

        changePinLayout = findViewById(ResourceIds.settings_change_pin_layout);
        // The change-PIN row starts visible in the layout and is hidden here unless the PIN is on.
        if(!usePin) changePinLayout.setVisibility(View.GONE);

        final CustomTextView changePin =findViewById(ResourceIds.setting_change_pin);
        changePin.setOnClickListener(new ItemClickListener(this, 2));

        //notification settings
        final CustomTextView categoryNotifications = findViewById(ResourceIds.settings_category_notifications);
        categoryNotifications.setLight(true);

        final CustomTextView notificationsSettings = findViewById(ResourceIds.settings_notifications_settings);
        messageNotificationPriority = findViewById(ResourceIds.setting_message_notification_priority);
        notificationsLayout = findViewById(ResourceIds.settings_notifications_layout);

        // From Android O, notification priority, sound and vibration belong to notification
        // channels in system settings. Only the link to those settings is kept there, and the
        // in-app rows are hidden and never assigned.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationsSettings.setOnClickListener(new ItemClickListener(this, 6));

            messageNotificationPriority.setVisibility(View.GONE);
            notificationsLayout.setVisibility(View.GONE);
        }
        else {
            notificationsSettings.setVisibility(View.GONE);

            // 1 shows high and 2 shows low, and low also hides the notifications layout. 0, the
            // default, and any other value show normal.
            final int priority = preferences.getInt(INITIAL_VALUE, ".message_notification_priority");
            String priorityLabel;
            if(priority == 1) {
                priorityLabel = getResources().getString(R.string.setting_priority_high);
            }
            else if(priority == 2) {
                priorityLabel = getResources().getString(R.string.setting_priority_low);
                notificationsLayout.setVisibility(View.GONE);
            }
            else {
                priorityLabel = getResources().getString(R.string.option_normal);
            }
            messageNotificationPriority.setText(R.string.setting_message_notification_priority);
            messageNotificationPriority.setChosen(priorityLabel);
            messageNotificationPriority.setOnClickListener(new ItemClickListener(this, 3));

            // Shown inside notificationsLayout, so it is out of sight whenever priority is low.
            boolean maskNotifications = preferences.getBoolean(".mask_notifications", false);
            final OptionToggle maskNotificationsCheckBox = findViewById(ResourceIds.setting_mask_notifications);
            maskNotificationsCheckBox.setText(R.string.setting_mask_notifications);
            maskNotificationsCheckBox.setOn(maskNotifications);
            maskNotificationsCheckBox.setOnClickListener(new ChoiceClickListener(this, maskNotificationsCheckBox, ".mask_notifications"));

            // Message vibration defaults to on when nothing is stored.
            boolean vibrateEnabled =preferences.getBoolean(".new_message_notification_vibrate", true);
            final OptionToggle vibrateMessageNotification = findViewById(ResourceIds.setting_vibrate_message_notification);
            vibrateMessageNotification.setText(R.string.setting_vibrate_message_notification);
            vibrateMessageNotification.setOn(vibrateEnabled);
            vibrateMessageNotification.setOnClickListener(new ChoiceClickListener(this, vibrateMessageNotification,
                    ".new_message_notification_vibrate"));

            String groupRingtoneStored = preferences.getString(".new_group_notification_sound", "");
            groupRingtone = findViewById(ResourceIds.setting_group_ringtone);
            // The group row's title comes from AppConfig2 rather than a string resource.
            groupRingtone.setText(AppConfig2.getInstance().defaultRingtoneLabel);
            groupRingtone.setChosen(
                    getRingtoneTitleFor(RingtoneManager.TYPE_NOTIFICATION, groupRingtoneStored));
            groupRingtone.setOnClickListener(new ItemClickListener(this, 7));

            String conversationRingtoneStored = preferences.getString(".new_message_notification_sound", "");
            conversationRingtone = findViewById(ResourceIds.setting_conversation_ringtone);
            conversationRingtone.setText(R.string.general_settings_conversation_ringtone);
            conversationRingtone.setChosen(
                    getRingtoneTitleFor(RingtoneManager.TYPE_NOTIFICATION, conversationRingtoneStored));
            conversationRingtone.setOnClickListener(new ItemClickListener(this, 8));
        }

        //call notification settings
        final CustomTextView categoryVideoCall = findViewById(ResourceIds.settings_category_video_call);

        // Defaults to true, matching the default onResume reads for the same key.
        final boolean useScreen =
                preferences.getBoolean(".call_notification_use_screen", true);
        conferenceUseScreenToggle = findViewById(ResourceIds.setting_conference_use_screen);
        conferenceScreenLayout =
                findViewById(ResourceIds.settings_conference_screen_layout);

        // A stored true under this versioned flag hides the whole call-screen section. The toggle
        // then stays GONE, so updateConferenceScreen leaves it alone later.
        if(preferences.getBoolean(PreferenceStore.versionKey("disableCallNotifyScreen",
                "checked"), false)) {
            categoryVideoCall.setVisibility(View.GONE);
            conferenceUseScreenToggle.setVisibility(View.GONE);
            conferenceScreenLayout.setVisibility(View.GONE);
        }
        else {
            categoryVideoCall.setLight(true);
            conferenceUseScreenToggle.setText(R.string.setting_conference_use_screen);
            conferenceUseScreenToggle.setOn(useScreen);
            conferenceUseScreenToggle.setOnClickListener(new ItemClickListener(this, 9));
            if(!useScreen) {
                conferenceScreenLayout.setVisibility(View.GONE);
            }
        }

        String conferenceRingtoneStored = preferences.getString(".call_notification_sound", "");
        conferenceRingtone = findViewById(ResourceIds.setting_conference_ringtone);
        conferenceRingtone.setText(R.string.setting_conference_ringtone);
        // An empty value shows the fixed default-ringtone text instead of looking up the default
        // URI's title as the other ringtone rows do.
        if(conferenceRingtoneStored.isEmpty()) {
            conferenceRingtone.setChosen(R.string.default_ringtone);
        }
        else {
            conferenceRingtone.setChosen(
                    getRingtoneTitleFor(RingtoneManager.TYPE_RINGTONE, conferenceRingtoneStored));
        }
        conferenceRingtone.setOnClickListener(new ItemClickListener(this, 10));

        // Call vibration also defaults to on.
        final boolean vibrate =
                preferences.getBoolean(".call_notification_vibrate", true);
        final OptionToggle conferenceVibrate =findViewById(ResourceIds.setting_conference_vibrate);
        conferenceVibrate.setText(R.string.setting_conference_vibrate);
        conferenceVibrate.setOn(vibrate);
        conferenceVibrate.setOnClickListener(new ChoiceClickListener(this, conferenceVibrate,
                ".call_notification_vibrate"));

        //statistics consent
        final CustomTextView categoryStatistics = findViewById(ResourceIds.settings_category_statistics);
        categoryStatistics.setLight(true);

        statisticsConsent = findViewById(ResourceIds.setting_statistics_consent);
        // Consent rows exist only when statistics are enabled in AppConfig; otherwise both the
        // heading and the row are hidden.
        if(AppConfig.getInstance().statisticsEnabled) {
            statisticsConsent.setText(R.string.statistics_consent);
            // 0, which is also the default, shows disabled; any other stored value shows enabled.
            final int consent = preferences.getInt(INITIAL_VALUE, ".report_consent");
            if (consent == 0) {
                statisticsConsent.setChosen(R.string.statistics_consent_disabled);
            } else {
                statisticsConsent.setChosen(R.string.statistics_consent_enabled);
            }
            statisticsConsent.setOnClickListener(new ItemClickListener(this, 11));
        }
        else {
            categoryStatistics.setVisibility(View.GONE);
            statisticsConsent.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back closes the most recently added popup first and consumes the event; other keys, or
        // an empty list, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && popupWindows.size() > 0) {
            PopupWindow latestPopUp = popupWindows.get(popupWindows.size() - 1);
            latestPopUp.dismiss();
            // Removing the entry after dismissing it lets the next back press reach the popup
            // below it, or leave the screen.
            popupWindows.remove(latestPopUp);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When the use-screen preference is on, the toggle is synced to the current overlay
        // permission. For example, if the permission was revoked while away, the toggle shows off
        // and the options layout is hidden. The preference itself is not changed here.
        if(preferences != null &&
            preferences.getBoolean(".call_notification_use_screen", true)) {
            updateConferenceScreen(Settings.canDrawOverlays(this));
        }
    }
}
