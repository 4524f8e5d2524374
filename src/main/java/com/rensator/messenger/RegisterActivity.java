/*
 * Runs a registration screen with three modes: choosing an account type (0), a private-account
 * description (1) and email entry with a register button (2). onCreate reads the starting mode and
 * an optional email from the extras bundle, binds the views and attaches RegisterClickListener
 * instances tagged 0 to 3 plus a global layout listener, then calls setMode to show the right
 * controls. The back key returns from any other mode to mode 0 before it leaves the screen.
 * onSaveInstanceState writes the mode and email text under the same resource keys that onCreate
 * looks up, and onResume closes the screen whenever AppConfig reports registration as disabled.
 */
package com.rensator.messenger;

import app.clicks.ActionSheet;

import android.os.BaseBundle;
import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.R;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.EditTextValidator;
import com.rensator.messenger.components.InputFieldView;
import com.rensator.messenger.components.RoundedButton;

import config.AppConfig;
import app.config.AppConfig2;
import config.ThemeColor;

import app.chat.util2.ChatHelper;

import app.ui.BaseActivity;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;
import app.ui.RegisterLayoutListener;
import app.ui.RegisterClickListener;
import app.ui.ColorIds;
import app.ui.DimenIds;

import app.ui2.InputType;

import helpers.StringUtils;

public class RegisterActivity extends BaseActivity {

    /**
     * Mode used when the extras carry no mode value, and the mode the back key returns to.
     */
    public static final int DEFAULT_MODE = 0;

    public RelativeLayout scrollContainer;

    public com.rensator.messenger.components.CustomTextView titleView;
    public com.rensator.messenger.components.CustomTextView descriptionView;

    public com.rensator.messenger.components.RoundedButton privateButton;
    public com.rensator.messenger.components.RoundedButton businessButton;

    public com.rensator.messenger.components.InputFieldView emailInput;

    public com.rensator.messenger.components.RoundedButton registerButton;

    public com.rensator.messenger.components.CustomTextView haveAccountView;

    public boolean keyboardShown;
    /**
     * Holds the minimum_keyboard_height dimension in pixels, set in onCreate.
     */
    public int keyboardHeight;

    public Thread thread;

    /**
     * May be null; dismissProgressDialog checks for that before touching it.
     */
    public ActionSheet progressDialog;

    /**
     * Holds 0, 1 or 2 in practice; setMode stores any value but only changes the views for those
     * three.
     */
    public int mode;

    public ChatManager2 accountManager;
    public com.rensator.messenger.components.EditTextValidator emailValidator;

    @Override
    public final int getLayoutId() {
        return ChatHelper.getColorCompat(getResources(), ColorIds.activity_background);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_register);

        BaseBundle extras = getExtrasBundle();

        // Both values come from the extras bundle, and the email is null when no email was passed.
        this.mode = extras.getInt(getResources().getString(StringResources.key_mode), DEFAULT_MODE);
        String emailAddress = extras.getString(getResources().getString(StringResources.key_email_address));

        this.keyboardHeight = getResources().getDimensionPixelSize(DimenIds.minimum_keyboard_height);

        RelativeLayout layout = findViewById(ResourceIds.register_layout);
        // The listener gets both this activity and the layout root, so it can observe layout
        // changes across the whole screen.
        ViewTreeObserver viewTreeObserver = layout.getViewTreeObserver();
        if (viewTreeObserver != null) // Ensure no NPE
            viewTreeObserver.addOnGlobalLayoutListener(new RegisterLayoutListener(this, layout));

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Caps the content width, e.g. a 600 px list_max_width on a 1080 px wide screen gives 600,
        // and on a 480 px screen gives 480.
        int scrollWidth = Math.min(getResources().getDimensionPixelSize(DimenIds.list_max_width), screenWidth);
        this.scrollContainer = findViewById(ResourceIds.register_activity_scroll_container);
        // Changes the existing LayoutParams object in place instead of assigning a new one.
        this.scrollContainer.getLayoutParams().width = scrollWidth;

        this.titleView = findViewById(ResourceIds.register_activity_title);
        this.descriptionView = findViewById(ResourceIds.register_activity_description);

        // Click listener actions: 0 private, 1 business, 2 register, 3 have an account
        this.privateButton = findViewById(ResourceIds.register_activity_private_button);
        this.privateButton.setText(AppConfig2.getInstance().privateAccountText);
        this.privateButton.setOnClickListener(new RegisterClickListener(this, 0));

        this.businessButton = findViewById(ResourceIds.register_activity_business_button);
        this.businessButton.setText(AppConfig2.getInstance().businessAccountText);
        this.businessButton.setOnClickListener(new RegisterClickListener(this, 1));

        // The validator is attached to the email field with the EMAIL input type, so the field's
        // input is checked as an email address.
        this.emailValidator = new EditTextValidator(this, InputType.EMAIL);
        this.emailInput = findViewById(ResourceIds.register_activity_email);
        this.emailInput.setValidator(this.emailValidator);
        this.emailInput.setHint(R.string.authentication_hint_email, true);
        // The field is prefilled only when the extras supplied an address; otherwise it keeps its
        // empty state.
        if (emailAddress != null) this.emailInput.setText(emailAddress);

        this.registerButton = findViewById(ResourceIds.register_activity_register_button);
        this.registerButton.setText(R.string.authentication_button_register_email_address);
        this.registerButton.setOnClickListener(new RegisterClickListener(this, 2));

        this.haveAccountView = findViewById(ResourceIds.register_activity_have_an_account);
        this.haveAccountView.setOnClickListener(new RegisterClickListener(this, 3));
        String bgString = getResources().getString(R.string.authentication_message_already_have_an_account);
        String resultString = getResources().getString(R.string.general_log_in);
        // With "Already have an account?" (24 chars) and "Log in" (6 chars) the joined text is 31
        // chars, so the span below runs from 25 to 31 and covers only the log-in words of the
        // upper-cased text.
        String color  = StringUtils.concat(bgString, " ", resultString);
        // Highlight the trailing log-in text in the link color
        CharSequence string = ChatHelper.createForegroundSpannable(ThemeColors.colorOf(ThemeColor.LINK), color.length() - resultString.length(), color.length(), color.toUpperCase());
        this.haveAccountView.setText(string);

        this.accountManager = ChatManager2.getInstance(this);

        // Called last because setMode dereferences all the view fields, which must already be
        // bound by findViewById.
        setMode(this.mode);
    }

    @Override
    public final void onDestroy() {
        // Closes a showing popup before the activity is torn down.
        dismissProgressDialog();

        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In mode 1 or 2 back only switches to mode 0 and returns true, so the activity stays
            // open; in mode 0 the default handling runs.
            if (this.mode != 0) {
                setMode(0);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Checked on every resume, so turning registration off while the screen is in the
        // background closes it on return.
        if (!AppConfig.getInstance().registrationEnabled) finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same key resources onCreate looks up, so a bundle read under those keys yields
        // this mode and the typed email.
        outState.putInt(getResources().getString(StringResources.key_mode), this.mode);
        outState.putString(getResources().getString(StringResources.key_email_address), this.emailInput.getStringText());
    }

    /**
     * Stores the mode first, then sets the title, description and the visibility of the two
     * account buttons, the email field and the register button; haveAccountView is never changed
     * here, and a mode other than 0, 1 or 2 leaves every view as it was.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        //Account type selection mode
        if(mode == 0) {
            this.titleView.setText(R.string.authentication_title_welcome);
            this.descriptionView.setText(AppConfig2.getInstance().welcomeDescription);

            //Show private & business account select buttons
            this.privateButton.setVisibility(View.VISIBLE);
            this.businessButton.setVisibility(View.VISIBLE);

            this.emailInput.setVisibility(View.GONE);
            this.registerButton.setVisibility(View.GONE);
            //Private Account Mode
        } else if(mode == 1) {
            this.titleView.setText(AppConfig2.getInstance().privateAccountText);
            String string = getResources().getString(AppConfig2.getInstance().privateAccountDescription);
            // Replaces every %%app_name%% placeholder in the configured description with the
            // app_name string.
            string = string.replace("%%app_name%%", getResources().getString(StringResources.app_name));
            this.descriptionView.setText(string);

            // Mode 1 hides all four controls, leaving the title, description and the
            // have-an-account link visible.
            this.privateButton.setVisibility(View.GONE);
            this.businessButton.setVisibility(View.GONE);

            this.emailInput.setVisibility(View.GONE);
            this.registerButton.setVisibility(View.GONE);
            //Email Registration Mode
        } else if(mode == 2) {
            this.titleView.setText(R.string.authentication_button_register_email_address);
            this.descriptionView.setText(R.string.description_register_email_address);

            this.privateButton.setVisibility(View.GONE);
            this.businessButton.setVisibility(View.GONE);

            this.emailInput.setVisibility(View.VISIBLE);
            this.registerButton.setVisibility(View.VISIBLE);
        }
    }

    public final void dismissProgressDialog() {
        // Dismisses only when a dialog exists and its popup window is currently showing, so
        // repeated calls do nothing.
        if (progressDialog != null && progressDialog.popupWindow.isShowing()) progressDialog.dismiss();
    }
}
