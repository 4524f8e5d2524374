/*
 * Shows whether a piece of text is valid for its InputType. Attached to an EditText, it listens to
 * each edit, keeps the trimmed text, rates it as NONE, VALID or INVALID and shows a check or a
 * cross, plus an error line when invalid. Its text can also be set from outside and followed by
 * validate, as EmailInputField does without attaching any EditText. The static check holds the
 * rules per type and is also called on its own.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensator.messenger.R;

import app.clicks.ActionClickListener;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.ResourceIds;
import app.ui2.InputType;
import app.ui2.ValidationState;

/**
 * Checks the text of one EditText as it is typed, by type: e-mail address, password, token or
 * plain text. text holds the trimmed input, validationState the outcome, shown by a check or a
 * cross; an invalid, non-empty input also shows an error line, which a tap clears.
 */
public class EditTextValidator extends RelativeLayout implements TextWatcher {

    /**
     * Becomes TEXT in init when no type is given; check accepts any text for a null type.
     */
    public InputType type;
    public EditText editText;
    /**
     * Trimmed copy of the input; validate reads only this field, never the EditText.
     */
    public String text;
    public ValidationState validationState;
    public CustomTextView errorText;
    public ImageView image;

    public EditTextValidator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextValidator(Context context, InputType type) {
        super(context);
        this.type = type;
        init(context);
    }

    /**
     * Both constructors call this; the XML one leaves type null, so it becomes TEXT here.
     */
    public final void init(Context context) {
        this.text = "";
        this.validationState = ValidationState.NONE;
        if (this.type == null) this.type = InputType.TEXT;

        final int size = getResources().getDimensionPixelSize(DimenIds.input_field_validator_size);
        final int padding = getResources().getDimensionPixelSize(DimenIds.edit_text_validator_image_padding);
        image = new ImageView(context);
        image.setId(ResourceIds.edit_text_validator_image);
        image.setPadding(padding, padding, padding, padding);
        image.setVisibility(GONE);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(image, params);

        errorText = new CustomTextView(context);
        errorText.setId(View.generateViewId());
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The error line fills the width left of the icon, so the two never overlap.
        params.addRule(LEFT_OF, image.getId());
        addView(errorText, params);

        setOnClickListener(new ActionClickListener(16, this));
    }

    public void setType(InputType type) {
        this.type = type;
        validate();
    }

    public void setEditText(EditText editText) {
        // Stops the old field's edits from changing text once another field is attached.
        if (this.editText != null) this.editText.removeTextChangedListener(this);

        this.editText = editText;
        if (editText != null) {
            editText.addTextChangedListener(this);
            // Takes over text already in the new field, since afterTextChanged fires only on later
            // edits.
            this.text = editText.getText().toString().trim();
        }
        validate();
    }

    public ValidationState getValidation() {
        return validationState;
    }

    public boolean isValid() {
        // Revalidates first, so text written directly or a changed type counts even before
        // validate has run.
        validate();
        return validationState == ValidationState.VALID;
    }

    /**
     * An empty input is NONE and shows no error.
     */
    public final void validate() {
        // Trimmed whitespace is empty too: typing only spaces gives NONE with no icon and no
        // error.
        if (text == null || text.isEmpty()) {
            validationState = ValidationState.NONE;
            errorText.setText("");
            image.setVisibility(GONE);
            return;
        }

        validationState = check(type, text) ? ValidationState.VALID : ValidationState.INVALID;
        image.setImageResource(validationState == ValidationState.VALID ? DrawableIds.icon_check_green : DrawableIds.icon_cross_gray);
        image.setVisibility(VISIBLE);

        // The message depends on type: EMAIL and TEXT have their own, every other type shares the
        // generic one.
        if (validationState == ValidationState.VALID)
            errorText.setText("");
        else if (type == InputType.EMAIL)
            errorText.setText(R.string.invalid_email);
        else if (type == InputType.TEXT)
            errorText.setText(R.string.invalid_name);
        else
            errorText.setText(R.string.invalid);
    }

    public static boolean check(InputType type, String text) {
        // A null type accepts any text.
        if (type == null) return true;

        switch (type) {
            case EMAIL:
                return Patterns.EMAIL_ADDRESS.matcher(text).matches();
            case PASSWORD:
            case CONFIRM_PASSWORD:
                // find rather than matches: the password pattern only needs to occur somewhere in
                // the text.
                return PasswordRules.passwordPattern.matcher(text).find();
            case SMS_TOKEN:
            case OTP_TOKEN:
                // One or more digits only: 0123 passes, while 12a, -1 and the empty string fail.
                return text.matches("[0-9]+");
            // TEXT and every type not listed accept any text.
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
        // Each edit updates the stored text, the icon and the error line at once.
        text = editable.toString().trim();
        validate();
    }
}
