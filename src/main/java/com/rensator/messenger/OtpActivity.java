/*
 * Shows a one-time-password screen in two modes, chosen by the request type in the launch extras:
 * type 31 sets up a new token, and type 32 only asks for an existing one. The launch extras supply
 * the secret, the URI, any token already typed, and an MFA type and source that pick and fill the
 * prompt. onCreate builds the layout from these fields, and onSaveInstanceState writes them back
 * under the same keys. finishWithToken is the exit path: it checks the input with the validator
 * and returns the token to the caller as an activity result.
 */
package com.rensator.messenger;

import app.pager.PageTypes;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.picker.OtpEditorActionListener;
import app.chat.util2.ChatHelper;
import app.ui.BaseActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.LayoutResources;
import app.ui.OtpClickListener;
import app.ui.ResourceIds;
import app.ui.StringResources;
import app.ui2.InputType;

import com.rensator.android.library.R;
import com.rensator.messenger.components.CustomEditText;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.EditTextValidator;
import com.rensator.messenger.components.RoundedButton;

import config.ThemeColor;

public class OtpActivity extends BaseActivity {

    /**
     * Only 31 and 32 are handled; onCreate finishes the activity at once for any other value,
     * including the -1 used when the extra is missing.
     */
    public int requestType;

    public String secret;
    public String uri;
    public CustomEditText tokenEdit;
    public EditTextValidator tokenValidator;

    /**
     * Holds an entry from the table PageTypes.getTypes(3). It stays 0 when the extra is absent or
     * its index falls outside the table, and 0 selects the default prompt string.
     */
    public int mfaType;
    public String mfaSource;

    public CustomTextView enterManuallyText;
    public CustomTextView secretText;

    /**
     * This bitmap is static, so every instance shares it. onDestroy recycles it only when the
     * activity is really finishing.
     */
    public static Bitmap qrCodeBitmap;

    @Override
    public final int getLayoutId() {
        return ChatHelper.getColorCompat(getResources(), ColorIds.activity_background);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set the main layout for the activity
        setContentView(LayoutResources.activity_otp);

        final Bundle extras = getExtrasBundle();

        requestType = extras.getInt(getResources().getString(StringResources.key_request_type), -1);

        this.secret = extras.getString(getResources().getString(StringResources.key_otp_secret));
        this.uri = extras.getString(getResources().getString(StringResources.key_otp_uri));

        final String token = extras.getString(getResources().getString(StringResources.key_otp_token));

        // This local shadows the field. The extra is an index into the type table, not the type
        // itself, which matches what onSaveInstanceState stores through PageTypes.getTypeIndex.
        final int mfaType = extras.getInt(getResources().getString(StringResources.key_mfa_type), -1);
        if(mfaType != -1) {
            try {
                final int[] mfaTypes = PageTypes.getTypes(3);
                this.mfaType = mfaTypes[mfaType];
            } catch (IndexOutOfBoundsException ignored) {
            }
        }

        this.mfaSource = extras.getString(getResources().getString(StringResources.key_mfa_source));

        final int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        final int maxWindowWidth = getResources().getDimensionPixelSize(DimenIds.list_max_width);
        // Caps the panel at the list's maximum width. For example, a 1080 px screen with a 720 px
        // maximum gives 720, and a 600 px screen gives 600.
        final int panelWindowWidth = Math.min(maxWindowWidth, deviceWidth);

        final RelativeLayout scrollContainer = findViewById(ResourceIds.otp_scroll_container);
        ViewGroup.LayoutParams layoutParams = scrollContainer.getLayoutParams();
        layoutParams.width = panelWindowWidth;

        final CustomTextView addTokenText = findViewById(ResourceIds.otp_add_token_text);
        final RoundedButton addTokenButton = findViewById(ResourceIds.otp_add_token_button);

        final ImageView qrCode = findViewById(ResourceIds.otp_qr_code);
        final CustomTextView cantScanBarcode = findViewById(ResourceIds.otp_cant_scan_barcode);
        this.enterManuallyText = findViewById(ResourceIds.otp_enter_manually);
        this.secretText = findViewById(ResourceIds.otp_secret);

        final TextView enterTokenText = findViewById(ResourceIds.otp_enter_token_text);
        String enterTokenTextStr;
        // Types 2 and 3 each get their own prompt; every other value, including 0, uses the
        // default.
        if(this.mfaType == 2) {
            enterTokenTextStr = getResources().getString(R.string.hash_1432532b516f016b5f3ea6c89135905b);
        } else if(this.mfaType == 3) {
            enterTokenTextStr = getResources().getString(R.string.hash_fa302e6b90008957770c4b03402a4d83);
        } else {
            enterTokenTextStr = getResources().getString(R.string.hash_9d3484ccae998abdced5d02b61ddfd41);
        }
        // Fills the %%source%% placeholder only when a source was passed; otherwise the
        // placeholder text stays as written in the resource.
        if(this.mfaSource != null) {
            enterTokenTextStr = enterTokenTextStr.replace("%%source%%", this.mfaSource);
        }
        enterTokenText.setText(enterTokenTextStr);

        tokenEdit = findViewById(ResourceIds.otp_token_edit);
        tokenEdit.setOnEditorActionListener(new OtpEditorActionListener(this, 1));
        // The validator is bound to the edit field here, so finishWithToken can ask it whether the
        // current text is acceptable.
        tokenValidator = findViewById(ResourceIds.otp_token_validator);
        tokenValidator.setType(InputType.OTP_TOKEN);
        tokenValidator.setEditText(tokenEdit);

        final RoundedButton validateButton = findViewById(ResourceIds.otp_validate_button);
        validateButton.setColor(ThemeColors.colorOf(ThemeColor.BUTTON));
        validateButton.setText(R.string.hash_1259e9ef4d87e10bb93a6a93a3631fc9);
        validateButton.setOnClickListener(new OtpClickListener(this, 0));

        // Puts back a token typed before recreation, which onSaveInstanceState stored.
        if(token != null) {
            this.tokenEdit.setText(token);
        }

        if(requestType == 31) {
            // Setting up a new token: show the QR code and the secret
            addTokenButton.setColor(ThemeColors.colorOf(ThemeColor.BUTTON));
            addTokenButton.setText(R.string.hash_9af72537d925add8a0f5bf55191239e5);
            addTokenButton.setOnClickListener(new OtpClickListener(this, 3));

            final String qrContent = this.uri;
            final int qrSize = getResources().getDimensionPixelSize(DimenIds.login_activity_qr_code_size);
            // The QR code encodes the URI extra at the size set by the dimension resource. If the
            // helper returns null, the image view keeps whatever the layout gave it.
            qrCodeBitmap = ChatHelper.createQrCode(qrSize, qrContent);
            if(qrCodeBitmap != null) {
                qrCode.setImageBitmap(qrCodeBitmap);
            }

            cantScanBarcode.setOnClickListener(new OtpClickListener(this, 1));

            this.secretText.setTextColor(ThemeColors.colorOf(ThemeColor.LINK));
            // The secret is shown as link-coloured text so it can be typed in by hand when
            // scanning is not possible.
            if(this.secret != null) {
                this.secretText.setText(this.secret);
            }
            this.secretText.setOnClickListener(new OtpClickListener(this, 2));
            
        } else if(requestType == 32) {
            // Token already set up: only ask for the token
            addTokenText.setVisibility(View.GONE);
            addTokenButton.setVisibility(View.GONE);

            qrCode.setImageResource(DrawableIds.logo_big);

            cantScanBarcode.setVisibility(View.GONE);
            this.enterManuallyText.setVisibility(View.GONE);
            this.secretText.setVisibility(View.GONE);

        } else {
            finish();
        }

    }

    @Override
    public final void onDestroy() {
        // On a configuration change isFinishing is false, so the shared bitmap is kept. The new
        // instance replaces it in onCreate when it takes the type 31 path.
        if(isFinishing() && qrCodeBitmap != null) {
            qrCodeBitmap.recycle();
            qrCodeBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(getResources().getString(StringResources.key_request_type), requestType);
        if(this.secret != null) {
            bundle.putString(getResources().getString(StringResources.key_otp_secret), this.secret);
        }
        if(this.uri != null) {
            bundle.putString(getResources().getString(StringResources.key_otp_uri), this.uri);
        }
        // The token is always saved, even when empty, so the field's content survives recreation.
        bundle.putString(getResources().getString(StringResources.key_otp_token), this.tokenEdit.getStringText());
        // A type of 0 is not saved; onCreate then finds no extra and leaves the field at 0 again.
        if(this.mfaType != 0) {
            bundle.putInt(getResources().getString(StringResources.key_mfa_type), PageTypes.getTypeIndex(this.mfaType));
        }
        if(this.mfaSource != null) {
            bundle.putString(getResources().getString(StringResources.key_mfa_source), this.mfaSource);
        }
    }

    /**
     * If the validator rejects the input, a toast is shown and the activity stays open. Otherwise
     * the token goes into a result intent under the same key used for the launch extra, and the
     * activity finishes with RESULT_OK.
     */
    public static void finishWithToken(final OtpActivity otpActivity) {
        if (!otpActivity.tokenValidator.isValid()) {
            ChatHelper.showToastWithOptions(otpActivity, R.string.hash_3f764ce41f9d6335fff997c9c3db1909, false, true);
        }
        else {
            final String token = otpActivity.tokenEdit.getStringText();

            final Intent result = new Intent();
            final Resources resources = otpActivity.getResources();
            result.putExtra(resources.getString(StringResources.key_otp_token), token);

            otpActivity.setResult(Activity.RESULT_OK, result);
            otpActivity.finish();
        }
    }
}
