/*
 * Runs a four-digit PIN lock screen with an optional fingerprint popup, and tracks unlock state
 * across instances in static fields. The launch extras carry the digits entered so far, two PIN
 * choices, a request-type index, an exit flag and a chat id. onCreate maps the index to one of the
 * types 18, 19, 20 or 21, wires the keypad, and may finish at once after a recent unlock.
 * onPinAccepted and savePinAndFinish write the outcome to preferences and end the screen. onResume
 * and the permission callback can post delayed work that leads to showFingerprintPopup, and
 * onPause and the back key dismiss that popup again.
 */
package com.rensator.messenger;

import com.squareup.picasso.Picasso;

import app.pager.PageTypes;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensator.android.library.R;
import com.rensator.android.library.messages.PermissionMessage;
import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.MaskedImageView;
import com.rensator.messenger.components.PinEntryView;
import com.rensator.messenger.components.RingLayout;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;
import app.clicks.ActionClickListener;
import app.emoji.EventDispatcher;
import app.listeners.ItemSelectListener;
import app.ui.BaseActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.LayoutResources;
import app.ui.PinPadClickListener;
import app.ui.PinRunnable;
import app.ui.ResourceIds;
import app.ui.StringResources;
import app.ui.ThemeUpdateListener;
import app.ui2.ClickDispatcher;
import app.ui2.FingerprintPopup;

import types.PermissionRequestType;

import config.ThemeColor;

public class PinActivity extends BaseActivity implements PermissionMessage.PermissionListener {

    /**
     * Set in onCreate and cleared in onDestroy, so other code can see whether a PIN screen
     * currently exists.
     */
    public static boolean isActive = false;
    /**
     * Marks an unlock that has just happened. While it is set and the last unlock was within a
     * minute, a type 18 screen finishes on creation or resume instead of asking again.
     */
    public static boolean unlockPending = false;

    public static long lastUnlockTime = 0;
    /**
     * Static, so once the fingerprint permission has been granted every later instance can show
     * the popup without asking again.
     */
    public static boolean fingerprintGranted = false;

    public boolean isResumed;
    public boolean allowedToExit = false;

    public RelativeLayout rootLayout;
    public CustomTextView numberOnePin, numberTwoPin, numberThreePin, numberFourPin, numberFivePin, numberSixPin, numberSevenPin, numberEightPin, numberNinePin, numberZeroPin;
    public CustomTextView abcPin, defPin, ghiPin, jklPin, mnoPin, pqrsPin, tuvPin, wxyzPin, erasePin;
    public CustomTextView messageText;
    public PinEntryView pinEntryView;
    public ThemeUpdateListener themeUpdateListener;

    public FingerprintPopup fingerprintPopup;
    public ItemSelectListener popupDismissListener;

    /**
     * Digits entered so far, kept as a string. Its length drives the dot count in the entry view.
     */
    public String pinCode;

    public long chatId;

    /**
     * Failed attempt count read from preferences. updateAttemptsText turns it into the number of
     * attempts left out of 3.
     */
    public int failedAttempts;

    /**
     * After onCreate this is always 18, 19, 20 or 21, because any other value, including the 0
     * left by a bad index, is forced to 18.
     */
    public int requestType;

    public String firstPinChoice;
    public String secondPinChoice;

    /**
     * True when the last unlock was less than 60000 ms ago. For example, an unlock at 100000 ms
     * checked at 150000 gives a threshold of 90000, so the result is true; checked at 170000 the
     * threshold is 110000, so it is false.
     */
    public static boolean wasUnlockedRecently() {
        return lastUnlockTime > System.currentTimeMillis() - (1000 * 60);
    }

    /**
     * Static helper that takes the activity as a parameter. It returns early when there is no root
     * layout yet, when the fingerprint permission has not been granted, when the API level is
     * below M, or when the popup is already visible.
     */
    public static void showFingerprintPopup(final PinActivity pinActivity) {
        if(pinActivity.rootLayout == null) return;

        if(!fingerprintGranted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        if(pinActivity.fingerprintPopup != null && pinActivity.fingerprintPopup.isShowing()) return;

        // The popup is built once per activity and reused, so after a dismiss it is shown again
        // without rebuilding its views.
        if(pinActivity.fingerprintPopup == null) {

            // Type 19 selects the other pair of message and button strings for the popup.
            final boolean error = pinActivity.requestType == 19;

            final RelativeLayout layoutPanel = new RelativeLayout(pinActivity);
            layoutPanel.setGravity(Gravity.CENTER);
            layoutPanel.setId(View.generateViewId());

            final LayoutInflater inflater = (LayoutInflater) pinActivity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                inflater.inflate(LayoutResources.fingerprint_panel, layoutPanel);

                final Resources resources = pinActivity.getResources();
                final int deviceWidth = resources.getDisplayMetrics().widthPixels;
                final int maxWindowWidth = resources.getDimensionPixelSize(DimenIds.popup_window_max_width);
                // The button and the inner panel are capped at the popup's maximum width or the
                // screen width, whichever is smaller, and the panel takes half the screen height.
                final int panelWindowWidth = Math.min(maxWindowWidth, deviceWidth);

                final MaskedImageView image = layoutPanel.findViewById(ResourceIds.fingerprint_panel_image);
                image.setMaskColor(ThemeColors.colorOf(ThemeColor.MAIN));

                final String message;
                final String button;
                if(error) {
                    message = pinActivity.getResources().getString(R.string.hash_fe3c000684a6396963fdb53c9e83ec0f);
                    button = pinActivity.getResources().getString(R.string.hash_b70e7b267b0652ee4030c4043cba7cf7);
                } else {
                    message = pinActivity.getResources().getString(R.string.hash_20cc6c3f06cbd95d6e18ba480e3f72f6);
                    button = pinActivity.getResources().getString(R.string.hash_66f724da42baf908c4084759381f33e0);
                }

                // The text view is stored in a static field of FingerprintPopup, so the latest
                // built popup owns it for later message updates.
                FingerprintPopup.errorText = layoutPanel.findViewById(ResourceIds.fingerprint_panel_text);
                FingerprintPopup.errorText.setText(message);

                final CustomTextView link = layoutPanel.findViewById(ResourceIds.fingerprint_panel_button);
                link.setText(button);
                link.setOnClickListener(new ClickDispatcher(7));
                RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) link.getLayoutParams();
                buttonParams.width = panelWindowWidth;

                final RelativeLayout innerLayout = layoutPanel.findViewById(ResourceIds.fingerprint_panel_inner_layout);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) innerLayout.getLayoutParams();
                params.width = panelWindowWidth;
                params.height = (resources.getDisplayMetrics().heightPixels / 2);

            }

            final FingerprintPopup popup = new FingerprintPopup(layoutPanel, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, false);
            popup.context = pinActivity;
            // The popup is also published as FingerprintPopup.instance, so only the most recently
            // built one is reachable there.
            FingerprintPopup.instance = popup;

            pinActivity.fingerprintPopup = popup;
            // A single dismiss listener is created lazily and reused for each popup this activity
            // builds.
            if(pinActivity.popupDismissListener == null) {
                pinActivity.popupDismissListener = new ItemSelectListener(8, pinActivity);
            }
            pinActivity.fingerprintPopup.setOnDismissListener(pinActivity.popupDismissListener);
        }

        // Show the popup if it is not shown yet
        if(!pinActivity.fingerprintPopup.isShowing()) {
            // The popup fills the window from the top-left corner and is offset down by the value
            // AppEnvironment.getBottomInset returns.
            pinActivity.fingerprintPopup.showAtLocation(pinActivity.rootLayout, Gravity.TOP | Gravity.LEFT, 0, AppEnvironment.getBottomInset(pinActivity));
        }
    }

    /**
     * Records the unlock time and sets the pending flag so a new type 18 screen within a minute
     * closes itself. It also resets the failed-attempt count and stores a fresh checksum code.
     * Types 19, 20 and 21 return RESULT_OK to their caller; type 18, the only other possible
     * value, restarts into the main screen instead.
     */
    public final void onPinAccepted() {
        lastUnlockTime = System.currentTimeMillis();
        unlockPending = true;
        preferences.putInt(0, ".pin_attempts");
        preferences.putString(".checksum_code", AppEnvironment.getChecksumCode(this));
        if (this.requestType != 20 && this.requestType != 19 && this.requestType != 21) {
            restartToMain(false);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public final int getLayoutId() {
        return ChatHelper.getColorCompat(getResources(), ColorIds.activity_background);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set the main layout for the activity
        setContentView(LayoutResources.activity_pin);

        Bundle extras = getExtrasBundle();

        // Missing strings default to empty rather than null, so later calls such as length and
        // isEmpty on these fields never meet a null.
        this.pinCode = extras.getString(getResources().getString(StringResources.key_pin_code), "");
        this.firstPinChoice = extras.getString(getResources().getString(StringResources.key_pin_choose_first), "");
        this.secondPinChoice = extras.getString(getResources().getString(StringResources.key_pin_choose_second), "");

        final int requestType = extras.getInt(getResources().getString(StringResources.key_request_type), -1);
        if(requestType != -1) {
            try {
                // The extra is an index into the table PageTypes.getTypes(39), and
                // onSaveInstanceState writes it back through PageTypes.getTypeIndex. An
                // out-of-range index is ignored and leaves the field at 0.
                final int[] pageTypes = PageTypes.getTypes(39);
                this.requestType = pageTypes[requestType];
            } catch (IndexOutOfBoundsException ignored) {
            }
        }

        // Read by onKeyDown: back only goes through to the default handling when this is true and
        // the type is not 18.
        this.allowedToExit = extras.getBoolean(getResources().getString(StringResources.key_allowed_to_exit), false);

        this.chatId = extras.getLong(getResources().getString(StringResources.key_chat_id), -1);

        // Set before any early finish below, so onDestroy always has a matching reset.
        PinActivity.isActive = true;

        rootLayout = findViewById(ResourceIds.pin_layout);
        rootLayout.setBackgroundColor(ChatHelper.getColorCompat(getResources(), ColorIds.activity_background));

        final ImageView logoImage = rootLayout.findViewById(ResourceIds.pin_logo_image);
        final Picasso imageLoader = Picasso.get();
        final int logoBig = DrawableIds.logo_big;
        // A zero resource id makes this throw IllegalArgumentException, so a missing drawable
        // fails here rather than inside Picasso.
        if(logoBig == 0) {
            throw new IllegalArgumentException("Resource ID must not be zero.");
        }
        imageLoader.load(logoBig).into(logoImage);

        ((RingLayout) rootLayout.findViewById(ResourceIds.number_one_pin_ring)).setOnClickListener(new PinPadClickListener(this, 1, 2));
        ((RingLayout) rootLayout.findViewById(ResourceIds.number_two_pin_ring)).setOnClickListener(new PinPadClickListener(this, 2, 2));
        ((RingLayout) rootLayout.findViewById(ResourceIds.number_three_pin_ring)).setOnClickListener(new PinPadClickListener(this, 3, 2));
        ((RingLayout) rootLayout.findViewById(ResourceIds.number_four_pin_ring)).setOnClickListener(new PinPadClickListener(this, 4, 2));
        ((RingLayout) rootLayout.findViewById(ResourceIds.number_five_pin_ring)).setOnClickListener(new PinPadClickListener(this, 5, 2));
        ((RingLayout) rootLayout.findViewById(ResourceIds.number_six_pin_ring)).setOnClickListener(new PinPadClickListener(this, 6, 2));
        ((RingLayout) rootLayout.findViewById(ResourceIds.number_seven_pin_ring)).setOnClickListener(new PinPadClickListener(this, 7, 2));
        ((RingLayout) rootLayout.findViewById(ResourceIds.number_eight_pin_ring)).setOnClickListener(new PinPadClickListener(this, 8, 2));
        ((RingLayout) rootLayout.findViewById(ResourceIds.number_nine_pin_ring)).setOnClickListener(new PinPadClickListener(this, 9, 2));
        ((RingLayout) rootLayout.findViewById(ResourceIds.number_zero_pin_ring)).setOnClickListener(new PinPadClickListener(this, 0, 2));

        this.numberOnePin = rootLayout.findViewById(ResourceIds.number_one_pin);
        this.numberOnePin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.numberTwoPin = rootLayout.findViewById(ResourceIds.number_two_pin);
        this.numberTwoPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.numberThreePin = rootLayout.findViewById(ResourceIds.number_three_pin);
        this.numberThreePin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.numberFourPin = rootLayout.findViewById(ResourceIds.number_four_pin);
        this.numberFourPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.numberFivePin = rootLayout.findViewById(ResourceIds.number_five_pin);
        this.numberFivePin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.numberSixPin = rootLayout.findViewById(ResourceIds.number_six_pin);
        this.numberSixPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.numberSevenPin = rootLayout.findViewById(ResourceIds.number_seven_pin);
        this.numberSevenPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.numberEightPin = rootLayout.findViewById(ResourceIds.number_eight_pin);
        this.numberEightPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.numberNinePin = rootLayout.findViewById(ResourceIds.number_nine_pin);
        this.numberNinePin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.numberZeroPin = rootLayout.findViewById(ResourceIds.number_zero_pin);
        this.numberZeroPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));

        // The letter labels under the digits are drawn with the light setting and the theme's main
        // colour.
        this.abcPin = rootLayout.findViewById(ResourceIds.abc_pin);
        this.abcPin.setLight(true);
        this.abcPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.defPin = rootLayout.findViewById(ResourceIds.def_pin);
        this.defPin.setLight(true);
        this.defPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.ghiPin = rootLayout.findViewById(ResourceIds.ghi_pin);
        this.ghiPin.setLight(true);
        this.ghiPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.jklPin = rootLayout.findViewById(ResourceIds.jkl_pin);
        this.jklPin.setLight(true);
        this.jklPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.mnoPin = rootLayout.findViewById(ResourceIds.mno_pin);
        this.mnoPin.setLight(true);
        this.mnoPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.pqrsPin = rootLayout.findViewById(ResourceIds.pqrs_pin);
        this.pqrsPin.setLight(true);
        this.pqrsPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.tuvPin = rootLayout.findViewById(ResourceIds.tuv_pin);
        this.tuvPin.setLight(true);
        this.tuvPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.wxyzPin = rootLayout.findViewById(ResourceIds.wxyz_pin);
        this.wxyzPin.setLight(true);
        this.wxyzPin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));
        this.erasePin = rootLayout.findViewById(ResourceIds.erase_pin);
        // Only the erase key gets a click listener among these labels; digit input comes from the
        // ring listeners above.
        this.erasePin.setOnClickListener(new ActionClickListener(9, this));
        this.erasePin.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));

        this.messageText = rootLayout.findViewById(ResourceIds.pin_message_text);
        this.messageText.setTextColor(ThemeColors.colorOf(ThemeColor.MAIN));

        this.pinEntryView = rootLayout.findViewById(ResourceIds.pin_entry_view);
        this.pinEntryView.setPinLength(4);
        // The entry view shows the restored digits, so "12" fills 2 of the 4 positions.
        this.pinEntryView.setEnteredLength(this.pinCode.length());

        if (this.requestType != 18
                && this.requestType != 19
                && this.requestType != 21
                && this.requestType != 20)
            this.requestType = 18;

        // Type 19 shows one message while no second choice exists and another once it does; all
        // other types share a single message.
        if (this.requestType == 19) {
            if(this.secondPinChoice.isEmpty()) {
                this.messageText.setText(R.string.hash_b393a72a997181da525b48d4acca4fe1);
            } else {
                this.messageText.setText(R.string.hash_3917d2c8996e5be57b1a8dd0628b4007);
            }
        } else {
            this.messageText.setText(R.string.hash_66f724da42baf908c4084759381f33e0);
        }

        // Get attempts from preferences
        this.failedAttempts = preferences.getInt(-1, ".pin_attempts");
        // When there are earlier failures, the attempts text replaces the message set just above.
        if(failedAttempts > 0) {
            updateAttemptsText();
        }

        // Create a theme listener to update theme colors in this activity
        this.themeUpdateListener = new ThemeUpdateListener(this);
        // Both registrations must be undone in onDestroy, which removes them with the same message
        // types.
        EventDispatcher.getInstance().addListener(this.themeUpdateListener, ThemeUpdateMessage.getType());
        EventDispatcher.getInstance().addListener(this, PermissionMessage.getType());

        // A type 18 screen opened within a minute of an unlock closes at once. In every other case
        // the pending flag is cleared, so it is used up by the first screen that does not close.
        if(wasUnlockedRecently() && unlockPending && this.requestType == 18) {
            finish();
        } else {
            unlockPending = false;
        }
    }

    @Override
    public final void onDestroy() {
        PinActivity.isActive = false;

        EventDispatcher.getInstance().removeListener(this, PermissionMessage.getType());

        // Remove theme listener
        if(this.themeUpdateListener != null) EventDispatcher.getInstance().removeListener(this.themeUpdateListener, ThemeUpdateMessage.getType());

        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // The digits are always saved, so a partly entered PIN survives recreation. The choices
        // are saved only when non-null, which onCreate's empty-string defaults ensure.
        bundle.putString(getResources().getString(StringResources.key_pin_code), this.pinCode);
        if(this.firstPinChoice != null) {
            bundle.putString(getResources().getString(StringResources.key_pin_choose_first), this.firstPinChoice);
        }
        if(this.secondPinChoice != null) {
            bundle.putString(getResources().getString(StringResources.key_pin_choose_second), this.secondPinChoice);
        }
        // The type is saved as its table index, matching the lookup in onCreate.
        if(this.requestType != 0) {
            bundle.putInt(getResources().getString(StringResources.key_request_type), PageTypes.getTypeIndex(this.requestType));
        }
        bundle.putBoolean(getResources().getString(StringResources.key_allowed_to_exit), this.allowedToExit);
        // -1 is the default onCreate uses when the chat id is missing, so that value is not saved.
        if(this.chatId != -1) {
            bundle.putLong(getResources().getString(StringResources.key_chat_id), this.chatId);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;

        // Repeats the onCreate check, because an unlock can happen while this screen sits in the
        // background.
        if(wasUnlockedRecently() && unlockPending && this.requestType == 18) {
            finish();
            return;
        }

        // The fingerprint prompt is scheduled only when hardware and an enrolled finger exist, the
        // type is not 19, and the user has turned fingerprint use on. The 16 ms delay posts it
        // through the root layout instead of running it inside onResume.
        if(isFingerprintAvailable() && this.requestType != 19) {
            if(preferences.getBoolean(".use_fingerprint", false)) {
                rootLayout.postDelayed(new PinRunnable(this, 0), 16);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
        // The popup is dismissed whenever the screen leaves the foreground, and onResume may
        // schedule it again.
        if(this.fingerprintPopup != null) {
            this.fingerprintPopup.dismiss();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed when the popup is showing, to dismiss it.
            if (this.fingerprintPopup != null && this.fingerprintPopup.isShowing()) {
                this.fingerprintPopup.dismiss();
                return true;
            }

            // Minimize app
            if (this.requestType == 18 || !this.allowedToExit) {
                try {
                    moveTaskToBack(true);
                } catch (NullPointerException ignored) {}
                return true;
            }
            // When exit is allowed, the pending flag is set before the default back handling runs.
            unlockPending = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final boolean isFingerprintAvailable() {
        // Fingerprint support needs API level M, a fingerprint service, detected hardware and at
        // least one enrolled finger; any missing piece returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager == null) return false;
            if (!fingerprintManager.isHardwareDetected()) return false;
            if (!fingerprintManager.hasEnrolledFingerprints()) return false;
            return true;
        } else return false;
    }

    public final void updateAttemptsText() {
        if(this.messageText == null) return;

        // The limit is 3 attempts. For example, 2 failures leave 1 and use the singular string,
        // and 1 failure leaves 2 with the plural one; 3 or more failures give 0 or a negative
        // number.
        final int left = 3 - failedAttempts;
        final String attemptsText;
        if(left == 1) {
            attemptsText = "1 " + getResources().getString(R.string.hash_5fb38eb11aec08489159b099ac75e2b1);
        } else {
            attemptsText = left + " " + getResources().getString(R.string.hash_de0346af2d173beaa67f94466ec7a6c7);
        }

        this.messageText.setText(attemptsText);
    }

    /**
     * Stores the PIN only in the encoded form ChatHelper.encodePin returns, turns the PIN on,
     * records the fingerprint choice, resets the attempt count and saves a new checksum code. It
     * also sets the pending flag, then returns RESULT_OK to the caller.
     */
    public final void savePinAndFinish(String pin, boolean useFingerprint) {
        preferences.putString(".pin_code", ChatHelper.encodePin(pin));
        preferences.putInt(0, ".pin_attempts");
        preferences.putBoolean(".use_pin", true);
        preferences.putBoolean(".use_fingerprint", useFingerprint);
        preferences.putString(".checksum_code", AppEnvironment.getChecksumCode(this));

        unlockPending = true;

        PinActivity.this.setResult(Activity.RESULT_OK);
        PinActivity.this.finish();
    }

    @Override
    public void onEvent(PermissionMessage message) {
        PermissionRequestType requestType = message.getPermissionRequestType();
        // A denial, or a result for any other permission, is handled the same way: types 19 and 20
        // save the first choice without fingerprint use, and other types just ignore the message.
        if(!message.isGranted() || (requestType != PermissionRequestType.FINGERPRINT)) {
            if (this.requestType == 19 || this.requestType == 20) {
                // Fingerprint permission not granted, go on without it
                savePinAndFinish(this.firstPinChoice, false);
            }
            return;
        }
        // The grant is recorded before the hardware check, so it is kept even when this device
        // cannot use a fingerprint.
        PinActivity.fingerprintGranted = true;

        if(!isFingerprintAvailable()) {
            if (this.requestType == 19 || this.requestType == 20) {
                // Fingerprint not available, go on without it
                savePinAndFinish(this.firstPinChoice, false);
            }
            return;
        }

        // With the permission granted and hardware ready, the next step is posted 16 ms later
        // through the root layout.
        this.rootLayout.postDelayed(new PinRunnable(PinActivity.this, 2), 16);
    }

}
