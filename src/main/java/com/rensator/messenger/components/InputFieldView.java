/*
 * Builds its child views in code: the label, then a border layout below it that holds the edit
 * text, then any validators stacked one below another under the border. The border is the border
 * layout's own background colour showing through its padding around the edit text. setShowInvalid
 * swaps that colour and the field's background between the normal pair and the invalid pair. Calls
 * for text, input type, single-line mode and enabled state are passed on to the inner edit text.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.chat.util2.ChatHelper;
import app.ui.ColorIds;
import app.ui.DimenIds;

/**
 * A labelled text input: an optional label on top, then a border layout whose padding shows its
 * background colour as a border around the field, and below it the validators that check the
 * field as it is typed. A required field has its label marked.
 */
public class InputFieldView extends RelativeLayout
{
    /**
     * Kept so the setters and setShowInvalid can resolve resources.
     */
    public Context context;

    public CustomTextView label;
    public RelativeLayout borderLayout;
    public CustomEditText editText;

    /**
     * Kept in insertion order; each entry is attached to editText and, when laid out here, placed
     * below the entry before it.
     */
    public final ArrayList<EditTextValidator> validators;
    /**
     * Recorded by setLabel and setHint; in the code shown it only changes the label text.
     */
    public boolean required;

    public InputFieldView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        this.context = context;
        this.validators = new ArrayList<>();

        // All sizes are read as pixels. The divider size becomes the border width, and the
        // paddings and minimum height shape the label and the edit text.
        int borderSize = context.getResources().getDimensionPixelSize(DimenIds.divider_size);
        int doublePadding = context.getResources().getDimensionPixelSize(DimenIds.double_default_padding);
        int defaultPadding = context.getResources().getDimensionPixelSize(DimenIds.default_padding);
        int horizontalTextPadding = context.getResources().getDimensionPixelSize(DimenIds.input_field_horizontal_text_padding);
        int verticalTextPadding = context.getResources().getDimensionPixelSize(DimenIds.input_field_vertical_text_padding);
        int inputHeight = context.getResources().getDimensionPixelSize(DimenIds.input_field_validator_size);

        this.label = new CustomTextView(context);
        this.label.setTextColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.input_field_label));
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.medium_text_size));
        this.label.setPadding(defaultPadding, doublePadding, defaultPadding, defaultPadding);
        // Hidden until a label or title is set.
        this.label.setVisibility(GONE);
        // The generated ids let the border layout and the validators anchor to the label and to
        // each other with BELOW rules.
        this.label.setId(View.generateViewId());
        this.addView(this.label);

        this.borderLayout = new RelativeLayout(context);
        this.borderLayout.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.divider));
        this.borderLayout.setPadding(borderSize, borderSize, borderSize, borderSize);
        this.borderLayout.setId(View.generateViewId());
        this.addView(this.borderLayout);
        // addView has already given the child default layout params; that same object is edited in
        // place before any layout pass runs.
        LayoutParams borderLayoutParams = (LayoutParams) this.borderLayout.getLayoutParams();
        borderLayoutParams.width = LayoutParams.MATCH_PARENT;
        borderLayoutParams.height = LayoutParams.WRAP_CONTENT;
        borderLayoutParams.addRule(RelativeLayout.BELOW, this.label.getId());

        this.editText = new CustomEditText(context);
        this.editText.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.input_field_background));
        this.editText.setTextColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.label_title));
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.label_text_size));
        this.editText.setPadding(horizontalTextPadding, verticalTextPadding, horizontalTextPadding, verticalTextPadding);
        // The minimum height comes from the validator size dimension, so an empty field keeps at
        // least that height.
        this.editText.setMinimumHeight(inputHeight);
        this.editText.setId(View.generateViewId());
        this.borderLayout.addView(this.editText);
        LayoutParams inputParams = (LayoutParams) this.editText.getLayoutParams();
        inputParams.width = LayoutParams.MATCH_PARENT;
        inputParams.height = LayoutParams.WRAP_CONTENT;
    }

    public void setLabel(String labelText, boolean required)
    {
        this.required = required;
        // required is stored before this check, so it is kept even when a null or empty text hides
        // the label.
        if(labelText == null || labelText.isEmpty())
        {
            this.label.setVisibility(GONE);
            return;
        }
        // A required label gets a trailing marker: "Email" becomes "Email *".
        this.label.setText(required ? labelText + " *" : labelText);
        this.label.setVisibility(VISIBLE);
    }

    public void setLabel(int labelResId, boolean required)
    {
        setLabel(this.context.getResources().getString(labelResId), required);
    }

    public void setTitle(int titleResId, boolean required)
    {
        // Titles and labels share the one label view, so whichever call comes last sets the text.
        setLabel(titleResId, required);
    }

    public void setHint(int hintResId, boolean required)
    {
        // Only stores required; the hint gets no marker.
        this.required = required;
        this.editText.setHint(hintResId);
    }

    /**
     * Replaces the validators by this one.
     */
    public void setValidator(EditTextValidator validator)
    {
        // Each old validator is detached from the edit text. It is removed from this layout only
        // if it is a child here, so a validator placed elsewhere stays where it is.
        for(EditTextValidator old : this.validators)
        {
            old.setEditText(null);
            if(old.getParent() == this) removeView(old);
        }
        this.validators.clear();
        // A null validator leaves the field with no validators.
        addValidator(validator);
    }

    /**
     * The validator follows the field's text, and its mark and error line show below the field.
     */
    public void addValidator(EditTextValidator validator)
    {
        // Null and already-listed validators are ignored, so the same instance is never wired or
        // positioned twice.
        if(validator == null || this.validators.contains(validator)) return;
        this.validators.add(validator);
        validator.setEditText(this.editText);
        // A validator that already has a parent is only wired to the text, and its position is
        // left to that parent.
        if(validator.getParent() == null)
        {
            // The new entry is already in the list, so size - 2 is the previous one: the first
            // validator goes below the border and the second below the first.
            View above = this.validators.size() > 1 ? this.validators.get(this.validators.size() - 2) : this.borderLayout;
            // An id is needed so that the next validator's BELOW rule can point at this one.
            if(validator.getId() == View.NO_ID) validator.setId(View.generateViewId());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, above.getId());
            addView(validator, params);
        }
    }

    /**
     * Passing false restores the border and background colours set in the constructor.
     */
    public void setShowInvalid(boolean showInvalid)
    {
        if(showInvalid)
        {
            this.borderLayout.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.input_field_border_invalid));
            this.editText.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.input_field_background_invalid));
        }
        else
        {
            this.borderLayout.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.divider));
            this.editText.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.input_field_background));
        }
    }

    public String getStringText()
    {
        return this.editText.getStringText();
    }

    public Editable getText()
    {
        return this.editText.getText();
    }

    public void setText(CharSequence text)
    {
        this.editText.setText(text);
    }

    public void setInputType(int inputType)
    {
        this.editText.setInputType(inputType);
    }

    public void setSingleLine(boolean singleLine)
    {
        this.editText.setSingleLine(singleLine);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Enabled state is not inherited by children, so it is passed on to the field.
        this.editText.setEnabled(enabled);
    }
}
