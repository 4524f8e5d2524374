/*
 * Runs the login screen, which switches between an e-mail or phone plus password form, a SAML
 * domain form with a grid of identity providers, and a password reset form; setLoginMode chooses
 * among them through the mode field. onCreate binds the views, fills fields from the extras bundle
 * and from encrypted preferences, then picks the starting mode. onNewIntent can jump straight into
 * a SAML login. Each login attempt checks the version and consumer-block flags, disables the login
 * button, shows a progress sheet and starts a background thread. Server error data is unpacked
 * into fields and UI tasks, OTP and identity-provider screens report back through
 * onActivityResult, and onSaveInstanceState writes under the resource keys that onCreate reads.
 */
package com.rensator.messenger;

import app.task.DispatchTask;
import task.OtpLoginTask;
import app.clicks.BasePopup;
import app.clicks.ActionSheet;
import app.clicks.TaskRunnable;
import app.chat.util.ChatHolder;
import app.pager.PageTypes;
import helpers.StringUtils;
import config.AppConfig;
import config.ThemeColor;
import app.error.MessageServerException;
import app.store.DatabaseCache;
import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;
import ui.ActivityTask;
import app.ui.BaseActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import ui.EditorActionHandler;
import ui.IdpErrorTask;
import ui.IdpListTask;
import app.ui.LayoutResources;
import ui.LoginClickListener;
import ui.LoginRunnable;
import app.ui.StringResources;
import app.chat.settings.IdentityProviderAdapter;
import listeners.LayoutListener;
import display.WindowHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.ApiClient;
import com.rensator.android.library.json.JsonRpcError;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.messenger.components.CustomEditText;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.EditTextValidator;
import com.rensator.messenger.components.RoundedButton;
import com.rensator.messenger.components.RoundedInputField;

import io.objectbox.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    /**
     * Set to 0 in the static block below, the same value setLoginMode uses for the e-mail or phone
     * form.
     */
    public static final int DEFAULT_MODE;

    /**
     * Marks "not supplied" for accountId and mode. A mode of -1 makes onCreate pick the mode from
     * the last-used login method, and an accountId of -1 skips the account lookup.
     */
    private static final int DEFAULT_VALUE = -1;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Read from the extras in onCreate. The account is loaded only when accountId is not -1; it
     * supplies the name in the reset warnings and gates showDelayedWarning.
     */
    public long accountId;
    public Account account;

    /**
     * A value of 35 turns the e-mail and SAML forms into reset-password warnings and hides the
     * register and alternative sign-in links. With 35, the back key also no longer returns to mode
     * 0.
     */
    public int requestType;
    /**
     * Filled by storeLoginErrorData from server error data and passed to OtpActivity by
     * startOtpActivity. The OTP branch of onActivityResult requires a non-empty otpLoginId before
     * it logs in.
     */
    public String otpLoginId;
    public String otpSecret;
    public String otpUri;
    /**
     * 0 means no second factor. storeLoginErrorData maps "TOTP" to 1, "email" to 2 and "sms" to 3,
     * and startOtpActivity only sends a type when this is not 0.
     */
    public int twoFactorType;
    public String mfaSource;

    public RelativeLayout loginLayout;
    public CustomTextView backLabel;
    public CustomTextView alternativeSignInLabel;
    public CustomTextView dontHaveAccountLabel;
    public RelativeLayout warningLayout;
    public CustomTextView warningText;
    public View warningDivider;
    public RelativeLayout emailLayout;
    public CustomTextView emailLabel;
    public CustomEditText emailEdit;
    public EditTextValidator emailValidator;
    public RelativeLayout passwordLayout;
    public CustomEditText passwordEdit;
    public EditTextValidator passwordValidator;
    public CustomTextView versionText;
    public RelativeLayout samlLayout;
    public View samlDivider;
    public CustomTextView samlLabel;
    public RoundedInputField samlEdit;
    public EditTextValidator samlValidator;
    public RoundedButton samlOpenButton;
    public CustomTextView forgotPasswordLabel;
    public RoundedButton loginButton;
    public ImageView logoImage;
    public IdentityProviderAdapter providerAdapter;
    public CustomListView samlGrid;

    /**
     * Created on first use by showProgress and reused afterwards, so only one progress sheet
     * exists per activity.
     */
    public ActionSheet progressDialog;
    /**
     * onKeyDown checks this first, so back closes a showing message before it changes mode or
     * leaves the screen.
     */
    public ActionSheet messageDialog;

    /**
     * While false, onResume starts a background fetch of identity providers each time the screen
     * resumes online.
     */
    public boolean identityProvidersRetrieved;
    /**
     * While false, onResume starts the version check instead of showing any version or video
     * dialog.
     */
    public boolean versionSupportChecked;
    /**
     * Defaults to true when the extra is absent, so logins are allowed until a check reports
     * otherwise. When false, every login path stops at showVersionUnsupportedDialog.
     */
    public boolean currentVersionSupported;
    public boolean clientConsumerBlocked;
    /**
     * Read by updateAlternativeViews: while true, the back, alternative sign-in and register links
     * are all hidden.
     */
    public boolean keyboardVisible;

    public int mode;
    /**
     * Starts at the minimum-keyboard-height dimension in onCreate.
     */
    public int keyboardHeight;

    @Override
    public final int getLayoutId() {
        return ChatHelper.getColor(getResources(), ColorIds.list_background);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any findViewById call below, or those lookups find no views.
        this.setContentView(LayoutResources.activity_login);

        // Reset to -1 here, then overwritten from the extras; -1 still means "choose from
        // preferences" at the end of onCreate.
        mode = DEFAULT_VALUE;
        keyboardHeight = getResources().getDimensionPixelSize(DimenIds.minimum_keyboard_height);

        loginLayout = findViewById(app.ui.ResourceIds.login_layout);

        ViewTreeObserver viewTreeObserver = loginLayout.getViewTreeObserver();
        // Skipped when the observer is null. Otherwise the listener runs on every global layout
        // pass of the root layout.
        if (viewTreeObserver != null)
            viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener(2, this));

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The container is as wide as the smaller of the list max-width dimension and the screen.
        // For example, a 1080 px screen with a 720 px max gives 720, while a 600 px screen gives
        // 600.
        int maxWidth = Math.min(getResources().getDimensionPixelSize(DimenIds.list_max_width), screenWidth);
        LinearLayout containerLayout = findViewById(app.ui.ResourceIds.login_container_layout);
        containerLayout.getLayoutParams().width = maxWidth;

        dontHaveAccountLabel = findViewById(app.ui.ResourceIds.login_dont_have_account);
        // With registration off, the label is hidden here and updateAlternativeViews keeps it
        // hidden.
        if(AppConfig.getInstance().registrationEnabled) {
            dontHaveAccountLabel.setOnClickListener(new LoginClickListener(this, 2));
            String text = getResources().getString(ResourceIds.login_dont_have_account);
            String registerWord = getResources().getString(ResourceIds.login_dont_have_account_register);
            text = StringUtils.join(text, " ", registerWord);
            int color = android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.LINK);
            // Only the trailing register word gets the link color. For example, a 20-char
            // sentence, a space and an 8-char word make 29 chars, so the span runs from 21 to 29.
            int start = text.length() - registerWord.length();
            int end = text.length();
            // The offsets are computed on the joined text before it is uppercased.
            dontHaveAccountLabel.setText(ChatHelper.createForegroundSpannable(color, start, end, text.toUpperCase()));
        } else {
            dontHaveAccountLabel.setVisibility(View.GONE);
        }

        backLabel = findViewById(app.ui.ResourceIds.login_back);
        backLabel.setTextColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.LINK));
        backLabel.setOnClickListener(new LoginClickListener(this, 3));

        alternativeSignInLabel = findViewById(app.ui.ResourceIds.login_alternative_sign_in);
        // With SAML disabled, the alternative sign-in label is hidden here. updateAlternativeViews
        // also never shows it while samlEnabled is false.
        if(AppConfig.getInstance().samlEnabled) {
            alternativeSignInLabel.setTextColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.LINK));
            alternativeSignInLabel.setOnClickListener(new LoginClickListener(this, 4));
        } else {
            alternativeSignInLabel.setVisibility(View.GONE);
        }

        logoImage = findViewById(app.ui.ResourceIds.login_logo);

        warningLayout = findViewById(app.ui.ResourceIds.login_warning_layout);

        warningText = findViewById(app.ui.ResourceIds.login_warning_text);

        warningDivider = findViewById(app.ui.ResourceIds.login_warning_divider);

        emailLayout = findViewById(app.ui.ResourceIds.login_email_layout);

        emailLabel = findViewById(app.ui.ResourceIds.login_email_label);

        emailEdit = findViewById(app.ui.ResourceIds.login_email_edit);
        emailEdit.setOnEditorActionListener(new EditorActionHandler(this, 0));

        emailValidator = findViewById(app.ui.ResourceIds.login_email_validator);
        // TEXT type here. setLoginMode later switches the e-mail validator to EMAIL in mode 2 and
        // back to TEXT in the normal mode 0 form.
        emailValidator.setType(app.ui2.InputType.TEXT);
        emailValidator.setEditText(emailEdit);

        passwordLayout = findViewById(app.ui.ResourceIds.login_password_layout);

        passwordEdit = findViewById(app.ui.ResourceIds.login_password_edit);
        passwordEdit.setOnEditorActionListener(new EditorActionHandler(this, 1));

        passwordValidator = findViewById(app.ui.ResourceIds.login_password_validator);
        passwordValidator.setType(app.ui2.InputType.PASSWORD);
        passwordValidator.setEditText(passwordEdit);

        forgotPasswordLabel = findViewById(app.ui.ResourceIds.login_forgot_password_label);
        forgotPasswordLabel.setTextColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.LINK));
        forgotPasswordLabel.setOnClickListener(new LoginClickListener(this, 5));

        samlLayout = findViewById(app.ui.ResourceIds.login_saml_layout);

        samlLabel = findViewById(app.ui.ResourceIds.login_saml_label);

        samlEdit = findViewById(app.ui.ResourceIds.login_saml_edit);
        samlEdit.setHint(ResourceIds.login_saml_label);
        // Suggestions are off for the domain field. The GO action below is handed to
        // EditorActionHandler with index 2.
        samlEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        samlEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        samlEdit.setOnEditorActionListener(new EditorActionHandler(this, 2));

        samlValidator = findViewById(app.ui.ResourceIds.login_saml_validator);
        samlValidator.setType(app.ui2.InputType.TEXT);
        // Unlike the e-mail and password validators, the SAML validator is attached through the
        // input field itself rather than given an EditText.
        samlEdit.setValidator(samlValidator);

        samlOpenButton = findViewById(app.ui.ResourceIds.login_saml_open_button);
        samlOpenButton.setOnClickListener(new LoginClickListener(this, 6));

        loginButton = findViewById(app.ui.ResourceIds.login_login_button);
        loginButton.setColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.BUTTON));
        loginButton.setOnClickListener(new LoginClickListener(this, 0));

        providerAdapter = new IdentityProviderAdapter(this);
        providerAdapter.largeLayout = true;
        // Each adapter property change is followed by a refresh, so the grid redraws with the
        // large layout and then with the button background.
        providerAdapter.notifyDataSetChanged();
        providerAdapter.backgroundResId = DrawableIds.white_button;
        providerAdapter.notifyDataSetChanged();
        providerAdapter.itemClickListener = new LoginClickListener(this, 1);
        samlDivider = findViewById(app.ui.ResourceIds.login_saml_divider);
        samlGrid = findViewById(app.ui.ResourceIds.login_saml_grid);
        // The grid does not scroll on its own; it takes part in the page layout instead.
        samlGrid.setScrollingEnabled(false);
        samlGrid.setAdapter(providerAdapter);
        DatabaseCache databaseCache = controller.databaseCache;
        ArrayList<IdentityProvider> identityProviders;
        // The provider list comes from the local database box. If reading it throws DbException,
        // StringUtils.recoverFromDbException supplies the list instead.
        try {
            identityProviders = (ArrayList<IdentityProvider>) databaseCache.getIdentityProviderBox().getAll();
        } catch (DbException e) {
            identityProviders = StringUtils.recoverFromDbException(databaseCache, e);
        }
        for (IdentityProvider identityProvider : identityProviders) {
            // Only providers flagged to show on login reach the grid; the rest stay in the
            // database only.
            if (!identityProvider.isShowOnLogin()) continue;
            providerAdapter.addProvider(identityProvider);
        }

        versionText = findViewById(app.ui.ResourceIds.login_version);
        versionText.setText("v2.9.5");

        // Get parameters
        final Bundle extras = getExtrasBundle();

        // The next four flags default to false, false, true and false. An absent extra therefore
        // means "not yet fetched or checked, assume supported, not blocked".
        identityProvidersRetrieved = extras.getBoolean(
                getResources().getString(StringResources.key_retrieved_identity_providers), false
        );

        versionSupportChecked = extras.getBoolean(
                getResources().getString(StringResources.key_version_support_checked), false
        );

        currentVersionSupported = extras.getBoolean(
                getResources().getString(StringResources.key_current_version_supported), true
        );

        clientConsumerBlocked = extras.getBoolean(
                getResources().getString(StringResources.key_client_consumer_blocked), false
        );

        accountId = extras.getLong(
                getResources().getString(StringResources.key_account_id), DEFAULT_VALUE
        );

        mode = extras.getInt(
                getResources().getString(StringResources.key_mode), DEFAULT_VALUE
        );

        requestType = extras.getInt(
                getResources().getString(StringResources.key_request_type, -1)
        );

        String emailAddress = extras.getString(
                getResources().getString(StringResources.key_email_address)
        );

        // An explicit e-mail extra wins. Otherwise the last-used value is decrypted from
        // preferences, and an empty stored value leaves the field untouched.
        if(emailAddress != null) {
            emailEdit.setText(emailAddress);
        } else {
            String lastEmailUsed = ChatHelper.decryptGeneral(preferences.getString(".email_last_used", ""));
            if(!lastEmailUsed.isEmpty()) {
                String loginDomain = ChatHelper.decryptGeneral(preferences.getString(".login_domain", ""));
                if(!loginDomain.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(lastEmailUsed).matches()
                        && !Patterns.PHONE.matcher(lastEmailUsed).matches()) {
                    lastEmailUsed = StringUtils.join(loginDomain, "\\", lastEmailUsed);
                }
                emailEdit.setText(lastEmailUsed);
            }
        }

        otpLoginId = extras.getString(getResources().getString(StringResources.key_otp_login_id));

        otpSecret = extras.getString(getResources().getString(StringResources.key_otp_secret));

        otpUri = extras.getString(getResources().getString(StringResources.key_otp_uri));

        String samlDomain = extras.getString(getResources().getString(StringResources.key_saml_domain));

        // An explicit domain extra wins. The last-used SAML domain is only filled in while the
        // field is still empty.
        if(samlDomain != null) {
            samlEdit.setText(samlDomain);
        } else {
            CharSequence text = samlEdit.editText.getText();
            if(text != null && text.length() == 0) {
                String lastSamlDomain = ChatHelper.decryptGeneral(preferences.getString(".saml_domain_last_used", ""));
                if(!lastSamlDomain.isEmpty()) {
                    samlEdit.setText(lastSamlDomain);
                }
            }
        }

        // Only a fresh start passes the launch intent through onNewIntent. A recreated activity
        // skips it, so a SAML redirect in that intent is not handled a second time.
        if(savedInstanceState == null) {
            Intent intent = this.getIntent();
            if (intent != null) {
                onNewIntent(intent);
            }
        }

        // Looked up through the cache singleton rather than the controller's cache, and only when
        // an id was supplied.
        if (accountId != DEFAULT_VALUE)
            account = DatabaseCache.getInstance().getAccount(accountId);

        WindowHelper.setStatusBarTransparent(this, true);

        // If onNewIntent already called setLoginMode(1), mode is 1 here and the SAML form is
        // applied again. Otherwise, a mode of -1 picks SAML only when the last method stored is
        // "saml_login_method" and SAML is enabled.
        if(mode == DEFAULT_VALUE) {
            String lastLoginMethodUsed = preferences.getString(".login_method_last_used", "");
            if(lastLoginMethodUsed.equals("saml_login_method") && AppConfig.getInstance().samlEnabled) {
                setLoginMode(1);
            } else {
                setLoginMode(0);
            }
        } else {
            setLoginMode(mode);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String redirectSuffix = null;
        // A null extras bundle leaves redirectSuffix null, which skips the domain parsing
        // entirely.
        Bundle extras = intent.getExtras();
        if(extras != null) {
            redirectSuffix = extras.getString(getResources().getString(StringResources.key_redirect_url_suffix));
        }
        String domain = null;
        if(redirectSuffix != null && !redirectSuffix.isEmpty()) {
            if(!redirectSuffix.isEmpty()) {
                // Expected suffix form: saml/login/<domain>
                String[] parts = redirectSuffix.split("/");
                // Only exactly three segments are accepted. "saml/login/acme" yields "acme", while
                // "saml/login" or "saml/login/a/b" yield nothing. "saml/login/" also splits to two
                // parts, because split drops trailing empty strings.
                if (parts.length == 3) {
                    if (parts[0].equals("saml") && parts[1].equals("login")) {
                        domain = parts[2];
                    }
                }
            }
        }

        // A parsed domain fills the SAML field, switches to SAML mode and starts the login at
        // once, with the same guards as a manual attempt.
        if(domain != null && !domain.isEmpty()) {
            samlEdit.setText(domain);
            setLoginMode(1);
            attemptSamlLogin();
        }
    }

    @Override
    public final void onDestroy() {
        // Closes the progress sheet if it is showing before the base class tears the activity
        // down.
        dismissDialog();

        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Respond to hardware back button
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // If there is a message dialog showing then dismiss it first
            BasePopup popup = messageDialog;
            if(popup != null && popup.popupWindow.isShowing()) {
                messageDialog.dismiss();
                return true;
            }
            // If not in e-mail mode then set login mode to e-mail
            if(mode != 0 && requestType != 35) {
                setLoginMode(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Called before the online check, so it runs even when the device is offline.
        showNeedToUpdateMessages();

        // Offline, no check or fetch starts, and the flags keep their values for the next resume.
        if(AppEnvironment.isOnline(this)) {
            // The three branches are exclusive: run the check if it has not run yet, otherwise
            // show the unsupported-version dialog, otherwise only consider the video warning.
            if (!versionSupportChecked) {
                new Thread(new LoginRunnable(this, 0)).start();
            } else if (!currentVersionSupported) {
                showVersionUnsupportedDialog();
            } else {
                showVideoUnsupportedDialog();
            }

            // Runs independently of the version branch, so both background threads can start on
            // the same resume.
            if (!identityProvidersRetrieved)
                new Thread(new LoginRunnable(this, 1)).start();
        }
    }

    public final void showVideoUnsupportedDialog() {
        // No dialog when video works or when the stored acceptance flag is set in preferences.
        if(AppEnvironment.isVideoSupported(this)) return;
        if(preferences.getBoolean(".accepted_video_unsupported", false)) return;

        ChatHolder selectListener = new ChatHolder(2, this);
        int messageId = ResourceIds.video_is_not_supported;
        String message;
        if(messageId != -1) {
            message = getResources().getString(messageId);
        } else {
            message = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if(message != null) builder.setMessage(message);
        // The single neutral OK button routes to a ChatHolder listener created with index 2. The
        // dialog can also be cancelled with back.
        builder.setNeutralButton(ResourceIds.OK, selectListener);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        app.chat.util.ChatHelper.showDialog(dialog);
    }

    public final void dismissDialog() {
        // Only the progress sheet is closed. Calling this before showProgress ever ran does
        // nothing, because the field is still null.
        BasePopup popup = progressDialog;
        if(popup != null && popup.popupWindow.isShowing()) progressDialog.dismiss();
    }

    public final void showProgress(int resId) {
        // The first call builds the sheet on loginLayout with the given text. Later calls only
        // change the text, if the sheet has a text view, and show it again.
        if(progressDialog == null) {
            progressDialog = new ActionSheet(this, loginLayout, resId, 1);
        } else {
            TextView textView = progressDialog.textView;
            if(textView != null) textView.setText(resId);
        }
        progressDialog.show();
    }

    public final void showVersionUnsupportedDialog() {
        app.chat.util.ChatHelper.showMessage(this, ResourceIds.login_version_unsupported);
    }

    /**
     * The guards run in a fixed order: version, consumer block, an in-flight request (disabled
     * button), e-mail validity and then an empty password. Each one returns before any UI change.
     */
    public static void attemptPasswordLogin(LoginActivity activity) {
        if(!activity.currentVersionSupported) {
            activity.showVersionUnsupportedDialog();
            return;
        }

        if(activity.clientConsumerBlocked) {
            activity.showConsumerBlockedDialog();
            return;
        }

        // The button is disabled below when a request starts. Repeat taps return here until the
        // button is enabled again.
        if(!activity.loginButton.isEnabled()) return;
        if(!activity.emailValidator.isValid()) {
            ChatHelper.showToast(activity, ResourceIds.login_invalid_email_or_phone);
            return;
        }

        String validatedPassword = activity.passwordValidator.text;
        if (validatedPassword == null || validatedPassword.length() == 0) {
            ChatHelper.showToast(activity, ResourceIds.login_empty_password);
            return;
        }

        // Only the focused field loses focus, and the soft keyboard is hidden through that field's
        // window token.
        if (activity.emailEdit.hasFocus()) {
            activity.emailEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) imm.hideSoftInputFromWindow(activity.emailEdit.getWindowToken(), 0);
        } else if (activity.passwordEdit.hasFocus()) {
            activity.passwordEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) imm.hideSoftInputFromWindow(activity.passwordEdit.getWindowToken(), 0);
        }

        activity.loginButton.setEnabled(false);

        activity.showProgress(ResourceIds.progress_logging_in);

        // The text is read on the UI thread before the thread starts. The worker receives plain
        // strings, not views.
        final String email = activity.emailEdit.getStringText();
        final String password = activity.passwordEdit.getStringText();
        new Thread(new DispatchTask(
                21, activity, email, password, false
        )).start();
    }

    public final void attemptSamlLogin() {
        // Returns silently when SAML is disabled. This also covers calls from onNewIntent.
        if(!AppConfig.getInstance().samlEnabled) return;

        if(!currentVersionSupported) {
            showVersionUnsupportedDialog();
            return;
        }

        if(clientConsumerBlocked) {
            showConsumerBlockedDialog();
            return;
        }

        if(!loginButton.isEnabled()) return;
        if(!samlValidator.isValid()) {
            ChatHelper.showToast(this, ResourceIds.login_saml_invalid_domain);
            return;
        }

        if (samlEdit.hasFocus()) {
            samlEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) imm.hideSoftInputFromWindow(samlEdit.getWindowToken(), 0);
        }

        // The domain and the SAML method are saved, encrypted and plain respectively, before the
        // request runs. The next onCreate with no mode then opens in SAML mode with this domain.
        final String domain = samlEdit.getStringText();
        preferences.putString(".saml_domain_last_used", ChatHelper.encryptGeneral(domain));
        preferences.putString(".login_method_last_used", "saml_login_method");
        new Thread(new ActivityTask(
                this, domain, 0
        )).start();
    }

    // Modes: 0 = e-mail or phone, 1 = SAML, 2 = password reset
    public final void setLoginMode(int newMode) {
        // The field keeps the requested value. Only the local newMode falls back to 0 when SAML is
        // off.
        mode = newMode;

        if(newMode == 1 && !AppConfig.getInstance().samlEnabled) {
            newMode = 0;
        }

        if(newMode == 0) {
            // With requestType 35, the e-mail entry, version and forgot-password link are hidden.
            // The warning names the account by replacing "%%account_name%%" with its display name.
            // The password field and the button, now labelled reset password, stay visible.
            if(requestType == 35) {
                logoImage.setVisibility(View.GONE);
                warningLayout.setVisibility(View.VISIBLE);
                String resetPasswordMessage = getResources().getString(ResourceIds.login_password_reset_important);
                resetPasswordMessage = resetPasswordMessage.replace("%%account_name%%", ChatHelper.getAccountDisplayName(account));
                warningText.setText(resetPasswordMessage);
                warningDivider.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.GONE);
                versionText.setVisibility(View.GONE);
                forgotPasswordLabel.setVisibility(View.GONE);
                loginButton.setText(getResources().getString(ResourceIds.login_reset_password));
            } else {
                logoImage.setVisibility(View.VISIBLE);
                warningLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                emailLabel.setText(ResourceIds.login_email_or_phone);
                emailValidator.setType(app.ui2.InputType.TEXT);
                emailValidator.setVisibility(View.GONE);
                versionText.setVisibility(View.VISIBLE);
                forgotPasswordLabel.setVisibility(View.VISIBLE);
                loginButton.setText(getResources().getString(ResourceIds.login_next));
            }
            passwordLayout.setVisibility(View.VISIBLE);
            samlLayout.setVisibility(View.GONE);
            samlGrid.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        } else if (newMode == 2) {
            logoImage.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.GONE);
            emailLabel.setText(ResourceIds.login_email);
            emailValidator.setType(app.ui2.InputType.EMAIL);
            emailValidator.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            samlLayout.setVisibility(View.GONE);
            samlGrid.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setText(getResources().getString(ResourceIds.login_reset));
        } else if(newMode == 1) {
            logoImage.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
            versionText.setVisibility(View.GONE);
            emailValidator.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            samlLayout.setVisibility(View.VISIBLE);

            // For requestType 35 in SAML mode, only the warning and the open button remain. The
            // label, divider, provider grid and domain field are hidden.
            if(requestType == 35) {
                warningLayout.setVisibility(View.VISIBLE);
                String resetPasswordMessage = getResources().getString(ResourceIds.login_password_reset_important_saml);
                resetPasswordMessage = resetPasswordMessage.replace("%%account_name%%", ChatHelper.getAccountDisplayName(account));
                warningText.setText(resetPasswordMessage);
                warningDivider.setVisibility(View.GONE);
                samlLabel.setVisibility(View.GONE);
                samlDivider.setVisibility(View.GONE);
                samlGrid.setVisibility(View.GONE);
                samlEdit.setVisibility(View.GONE);
                samlOpenButton.setText(getResources().getString(ResourceIds.login_reset_password));
            } else {
                warningLayout.setVisibility(View.GONE);
                samlLabel.setVisibility(View.VISIBLE);
                samlDivider.setVisibility(View.VISIBLE);
                samlGrid.setVisibility(View.VISIBLE);
                samlEdit.setVisibility(View.VISIBLE);
                samlOpenButton.setText(ResourceIds.login_saml_next);
            }
            // In SAML mode, the SAML open button replaces the login button.
            loginButton.setVisibility(View.GONE);
        }

        // Focus links from e-mail to password only exist in mode 0. The other modes hide the
        // password layout, so the links are cleared to NO_ID.
        if(newMode == 0) {
            emailEdit.setNextFocusDownId(passwordEdit.getId());
            passwordEdit.setNextFocusUpId(emailEdit.getId());
            emailEdit.setNextFocusForwardId(passwordEdit.getId());
        } else {
            emailEdit.setNextFocusDownId(View.NO_ID);
            passwordEdit.setNextFocusUpId(View.NO_ID);
            emailEdit.setNextFocusForwardId(View.NO_ID);
        }

        // Runs last so the link labels match the mode just applied.
        updateAlternativeViews();
    }

    public final void updateAlternativeViews() {
        // While the keyboard is showing, all three links are hidden whatever the mode.
        if(keyboardVisible) {
            backLabel.setVisibility(View.GONE);
            alternativeSignInLabel.setVisibility(View.GONE);
            dontHaveAccountLabel.setVisibility(View.GONE);
        } else {
            if (AppConfig.getInstance().registrationEnabled && requestType != 35)
                dontHaveAccountLabel.setVisibility(View.VISIBLE);
            else
                dontHaveAccountLabel.setVisibility(View.GONE);

            // Mode 0 offers the alternative sign-in link, when SAML is on and requestType is not
            // 35. Mode 2 offers a back link labelled "use alternative". Mode 1 offers a back link
            // to e-mail or phone.
            if (mode == 0) {
                backLabel.setVisibility(View.GONE);
                if (AppConfig.getInstance().samlEnabled && requestType != 35)
                    alternativeSignInLabel.setVisibility(View.VISIBLE);
                else
                    alternativeSignInLabel.setVisibility(View.GONE);
            } else if(mode == 2) {
                backLabel.setVisibility(View.VISIBLE);
                backLabel.setText(getResources().getString(ResourceIds.login_use_alternative));
                alternativeSignInLabel.setVisibility(View.GONE);
            } else if(mode == 1) {
                if (AppConfig.getInstance().samlEnabled && requestType != 35) {
                    backLabel.setVisibility(View.VISIBLE);
                    backLabel.setText(getResources().getString(ResourceIds.login_use_email_or_phone));
                } else {
                    backLabel.setVisibility(View.GONE);
                }
                alternativeSignInLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            // One-time password result
            case 31:
            case 32:
                if (resultCode != Activity.RESULT_OK) return;
                if (data == null) return;

                String token = data.getStringExtra(getResources().getString(StringResources.key_otp_token));
                if (token == null || token.isEmpty()) return;

                // Check if the current version is supported
                if(!currentVersionSupported) {
                    showVersionUnsupportedDialog();
                    return;
                }

                // Shares the password login's in-flight guard. A disabled button means a request
                // is running, so the result is dropped.
                if(!loginButton.isEnabled()) return;
                if(otpLoginId == null || otpLoginId.isEmpty()) {
                    ChatHelper.showToast(this, ResourceIds.login_otp_invalid_token);
                    return;
                }
                if(token.isEmpty()) {
                    ChatHelper.showToast(this, ResourceIds.login_otp_invalid_token);
                    return;
                }

                // Same sequence as a password login: disable the button, show progress, then start
                // OtpLoginTask with the request code and token.
                loginButton.setEnabled(false);

                showProgress(ResourceIds.progress_logging_in);
                new Thread(new OtpLoginTask(this, requestCode, token, 3)).start();
                break;
            // Identity provider (SAML) result
            case 27:
            case 28:
                if (resultCode != Activity.RESULT_OK) return;
                if (data == null) return;

                String loginCode = data.getStringExtra(getResources().getString(StringResources.key_login_code));
                String loginId = data.getStringExtra(getResources().getString(StringResources.key_saml_login_id));
                String samlSecret = data.getStringExtra(getResources().getString(StringResources.key_saml_secret));

                if(loginCode != null && loginId != null && samlSecret != null) {
                    if (!loginCode.isEmpty() && !loginId.isEmpty() && !samlSecret.isEmpty()) {
                        showProgress(ResourceIds.login_processing_saml);
                        new Thread(new TaskRunnable(
                                this, loginId, loginCode, samlSecret, 7
                        )).start();
                    }
                }
                break;
            // Code 30 returns an e-mail address, which replaces the field text only when
            // non-empty.
            case 30:
                if (resultCode == Activity.RESULT_OK) {
                    if(data == null) return;

                    String email = data.getStringExtra(getResources().getString(StringResources.key_email_address));
                    if(email != null && !email.isEmpty()) emailEdit.setText(email);
                }
                break;
            case 37:
                if (resultCode == Activity.RESULT_OK) {
                    if(data == null) return;

                    boolean newPassword =
                            data.getBooleanExtra(getResources().getString(StringResources.key_new_password), false);

                    // A new password triggers LoginRunnable with index 2, posted on the login
                    // layout 500 ms later, and only when that layout exists.
                    if(newPassword) {
                        if (loginLayout != null)
                            loginLayout.postDelayed(new LoginRunnable(
                                    this, 2
                            ), 500L);
                    }
                }
                break;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys match the ones onCreate reads. The OTP strings are written only when
        // non-empty, and the current field texts are saved as the e-mail and domain.
        outState.putLong(getResources().getString(StringResources.key_account_id), accountId);
        outState.putInt(getResources().getString(StringResources.key_mode), mode);
        outState.putInt(getResources().getString(StringResources.key_request_type), requestType);
        if(otpLoginId != null && !otpLoginId.isEmpty())
            outState.putString(getResources().getString(StringResources.key_otp_login_id), otpLoginId);
        if(otpSecret != null && !otpSecret.isEmpty())
            outState.putString(getResources().getString(StringResources.key_otp_secret), otpSecret);
        if(otpUri != null && !otpUri.isEmpty())
            outState.putString(getResources().getString(StringResources.key_otp_uri), otpUri);
        outState.putBoolean(getResources().getString(StringResources.key_retrieved_identity_providers), identityProvidersRetrieved);
        outState.putBoolean(getResources().getString(StringResources.key_version_support_checked), versionSupportChecked);
        outState.putBoolean(getResources().getString(StringResources.key_current_version_supported), currentVersionSupported);
        outState.putBoolean(getResources().getString(StringResources.key_client_consumer_blocked), clientConsumerBlocked);
        outState.putString(getResources().getString(StringResources.key_email_address), emailEdit.getStringText());
        outState.putString(getResources().getString(StringResources.key_saml_domain), samlEdit.getStringText());
    }

    public final void showConsumerBlockedDialog() {
        app.chat.util.ChatHelper.showMessage(this, ResourceIds.login_consumer_blocked);
    }

    /**
     * All five 2FA fields are cleared first, so values from an earlier error never survive.
     */
    public static void storeLoginErrorData(LoginActivity activity, MessageServerException exception) {
        activity.otpLoginId = null;
        activity.otpSecret = null;
        activity.otpUri = null;
        activity.twoFactorType = 0;
        activity.mfaSource = null;

        Object data = null;
        // Data is read only when the cause is a JsonRpcError, and used only when it is a Map. Each
        // present entry is stored through toString.
        if (exception.getCause() instanceof JsonRpcError) data = ((JsonRpcError) exception.getCause()).getData();
        if (data != null && data instanceof Map) {
            Map dataMap = (Map) data;
            if(dataMap.get("loginId") != null) {
                activity.otpLoginId = dataMap.get("loginId").toString();
            }
            if(dataMap.get("secret") != null) {
                activity.otpSecret = dataMap.get("secret").toString();
            }
            if(dataMap.get("uri") != null) {
                activity.otpUri = dataMap.get("uri").toString();
            }
            if(dataMap.get("type2fa") != null) {
                String typeName = dataMap.get("type2fa").toString();
                // The match is case-sensitive. For example, "totp" or any other name leaves
                // twoFactorType at 0.
                if(typeName.equals("email")) {
                    activity.twoFactorType = 2;
                } else if (typeName.equals("sms")) {
                    activity.twoFactorType = 3;
                } else if (typeName.equals("TOTP")) {
                    activity.twoFactorType = 1;
                }
            }
            if(dataMap.get("sendTo") != null) {
                activity.mfaSource = dataMap.get("sendTo").toString();
            }
        }
    }

    public static void startOtpActivity(LoginActivity activity, int requestCode) {
        // The request code is also sent as the request type extra. The OTP fields travel only when
        // set, and the type is converted by PageTypes.typeName.
        Intent intent = new Intent(activity, OtpActivity.class);
        intent.putExtra(activity.getResources().getString(StringResources.key_request_type), requestCode);
        if(activity.otpSecret != null)
            intent.putExtra(activity.getResources().getString(StringResources.key_otp_secret), activity.otpSecret);
        if(activity.otpUri != null)
            intent.putExtra(activity.getResources().getString(StringResources.key_otp_uri), activity.otpUri);
        if(activity.twoFactorType != 0)
            intent.putExtra(activity.getResources().getString(StringResources.key_mfa_type),
                    PageTypes.typeName(activity.twoFactorType));
        if(activity.mfaSource != null)
            intent.putExtra(activity.getResources().getString(StringResources.key_mfa_source),
                    activity.mfaSource);
        // The result returns to onActivityResult under the same request code.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startSamlLogin(LoginActivity activity, String domain, String loginId, int requestCode) {
        if(!AppConfig.getInstance().samlEnabled) return;

        if(!activity.currentVersionSupported) {
            activity.showVersionUnsupportedDialog();
            return;
        }

        if(activity.clientConsumerBlocked) {
            activity.showConsumerBlockedDialog();
            return;
        }

        // Only the three OTP strings are cleared before switching to the identity provider.
        // twoFactorType and mfaSource keep their values.
        activity.otpLoginId = null;
        activity.otpSecret = null;
        activity.otpUri = null;

        // The provider id goes in the identity-provider extra. A login id is added only when
        // known, and the request code is also sent as the request type.
        Intent intent = new Intent(activity, IdpActivity.class);
        intent.putExtra(activity.getResources().getString(StringResources.key_saml_identity_provider), domain);
        if(loginId != null)
            intent.putExtra(activity.getResources().getString(StringResources.key_saml_login_id), loginId);
        intent.putExtra(activity.getResources().getString(StringResources.key_request_type), requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the login paths, recovery checks neither version support nor the consumer block. It
     * only requires an enabled button and a valid e-mail.
     */
    public static void attemptPasswordRecovery(LoginActivity activity) {
        if(!activity.loginButton.isEnabled()) return;
        if(!activity.emailValidator.isValid()) {
            ChatHelper.showToast(activity, ResourceIds.login_invalid_email_or_phone);
            return;
        }

        if (activity.emailEdit.hasFocus()) {
            activity.emailEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(activity.emailEdit.getWindowToken(), 0);
        }

        // The button is disabled for the duration of the request, just like a login. LoginRunnable
        // with index 3 then does the work off the UI thread.
        activity.loginButton.setEnabled(false);

        activity.showProgress(ResourceIds.progress_sending_reset_link);
        new Thread(new LoginRunnable(activity, 3)).start();
    }

    public static void handleIdpListError(LoginActivity activity, MessageServerException exception) {
        // Every UI step below goes through runOnUiThread, which lets this method run on a worker
        // thread.
        ApiClient serverApi = activity.controller.serverApi;
        ArrayList<IdentityProvider> identityProviders = new ArrayList<>();
        Object data = null;
        if (exception.getCause() instanceof JsonRpcError) data = ((JsonRpcError) exception.getCause()).getData();
        if (data != null) {
            // The error data is either the provider list itself or a map holding it
            List providerList;
            // Accepts the error data as either the provider list itself or a Map whose "idpList"
            // entry holds it. Items the API client cannot parse are skipped.
            if (data instanceof List) {
                providerList = (List) data;
            } else {
                Map dataMap = (Map) data;
                if (dataMap.get("idpList") != null) {
                    providerList = (List) dataMap.get("idpList");
                } else {
                    providerList = null;
                }
            }
            if (providerList != null) {
                for (Object item : providerList) {
                    IdentityProvider identityProvider = serverApi.parseIdentityProvider(item);
                    if (identityProvider == null) continue;
                    identityProviders.add(identityProvider);
                }
            }
        }
        String loginId = null;
        Object errorData = null;
        if (exception.getCause() instanceof JsonRpcError) errorData = ((JsonRpcError) exception.getCause()).getData();
        // The login id is taken only from Map-shaped data. List-shaped data leaves it null.
        if(errorData != null && errorData instanceof Map) {
            Map dataMap = (Map) errorData;
            if(dataMap.get("loginId") != null) {
                loginId = dataMap.get("loginId").toString();
            }
        }
        // With no usable provider, LoginRunnable with index 4 runs on the UI thread instead of any
        // provider prompt.
        if(identityProviders.isEmpty()) {
            activity.runOnUiThread(new LoginRunnable(
                    activity, 4
            ));
        } else {
            int errorCode = exception.errorCode;
            // Error code -32194 selects request code 28 and the "saml not found" text. Any other
            // code selects 27 and the "verification failed" text.
            boolean isSamlLogin = (errorCode == -32194);
            int requestCode = isSamlLogin ? 28 : 27;

            String tempMessage = isSamlLogin ?
                    activity.getResources().getString(ResourceIds.login_saml_not_found) :
                    activity.getResources().getString(ResourceIds.login_verification_failed);
            // Titles are appended to the base text. The first follows a space, middle ones follow
            // ", ", and the last follows a space plus the ResourceIds.and text added by
            // StringHelper.appendString. A single provider gets only the first form.
            for(int i = 0; i < identityProviders.size(); i++) {
                if(i == 0) {
                    tempMessage = StringUtils.startWith(tempMessage, " ")
                            .append(identityProviders.get(i).getTitle()).toString();
                } else if(i + 1 == identityProviders.size()) {
                    StringBuilder builder = StringUtils.startWith(tempMessage, " ");
                    org.bouncycastle.crypto.io.StringHelper.appendString(activity.getResources(), ResourceIds.and, builder, " ");
                    tempMessage = builder.append(identityProviders.get(i).getTitle()).toString();
                } else {
                    tempMessage = StringUtils.startWith(tempMessage, ", ")
                            .append(identityProviders.get(i).getTitle()).toString();
                }
            }

            final String message = tempMessage;
            if(identityProviders.isEmpty()) {
                activity.runOnUiThread(new ActivityTask(
                        activity, message, 2
                ));
            } else if(identityProviders.size() == 1 && !isSamlLogin) {
                final String identityProvider = identityProviders.get(0).getIdpId();
                activity.runOnUiThread(new IdpErrorTask(
                        activity, message, identityProvider, loginId, requestCode
                ));
            } else {
                activity.runOnUiThread(new IdpListTask(
                        activity, isSamlLogin, identityProviders, loginId, requestCode
                ));
            }
        }
    }

    public static void showDelayedWarning(LoginActivity activity, String stringMessage) {
        // Does nothing without a loaded account or a layout to post on. Otherwise ActivityTask
        // with index 1 runs about one second later.
        if (activity.account == null || activity.loginLayout == null) return;
        activity.loginLayout.postDelayed(new ActivityTask(activity, stringMessage, 1),
                1000L
        );
    }
}
