package com.rensator.messenger.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.R;

import app.clicks.ActionClickListener;
import app.ui2.InputType;
import app.ui2.ValidationState;

/**
 * Checks the text of one EditText as it is typed, by type: e-mail address, password, token or
 * plain text. text holds the trimmed input, validationState the outcome; an invalid, non-empty
 * input shows an error line below the field, which a tap clears.
 */
public class EditTextValidator extends RelativeLayout implements TextWatcher {

    public InputType type;
    public EditText editText;
    public String text;
    public ValidationState validationState;
    public CustomTextView errorText;

    public EditTextValidator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextValidator(Context context, InputType type) {
        super(context);
        this.type = type;
        init(context);
    }

    public final void init(Context context) {
        this.text = "";
        this.validationState = ValidationState.NONE;
        if (this.type == null) this.type = InputType.TEXT;

        errorText = new CustomTextView(context);
        errorText.setId(View.generateViewId());
        addView(errorText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new ActionClickListener(16, this));
    }

    public void setType(InputType type) {
        this.type = type;
        validate();
    }

    public void setEditText(EditText editText) {
        if (this.editText != null) this.editText.removeTextChangedListener(this);

        this.editText = editText;
        if (editText != null) {
            editText.addTextChangedListener(this);
            this.text = editText.getText().toString().trim();
        }
        validate();
    }

    public boolean isValid() {
        validate();
        return validationState == ValidationState.VALID;
    }

    /**
     * An empty input is NONE and shows no error.
     */
    public final void validate() {
        if (text == null || text.isEmpty()) {
            validationState = ValidationState.NONE;
            errorText.setText("");
            return;
        }

        validationState = check(type, text) ? ValidationState.VALID : ValidationState.INVALID;

        if (validationState == ValidationState.VALID)
            errorText.setText("");
        else if (type == InputType.EMAIL)
            errorText.setText(ResourceIds.invalid_email);
        else if (type == InputType.TEXT)
            errorText.setText(ResourceIds.invalid_name);
        else
            errorText.setText(R.string.invalid);
    }

    public static boolean check(InputType type, String text) {
        if (type == null) return true;

        switch (type) {
            case EMAIL:
                return Patterns.EMAIL_ADDRESS.matcher(text).matches();
            case PASSWORD:
            case CONFIRM_PASSWORD:
                return PasswordRules.passwordPattern.matcher(text).find();
            case SMS_TOKEN:
            case OTP_TOKEN:
                return text.matches("[0-9]+");
            default:
                return true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        text = editable.toString().trim();
        validate();
    }
}
