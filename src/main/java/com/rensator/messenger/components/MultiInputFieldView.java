/*
 * Wraps an auto-completing multi-token text field with an optional label above it and a coloured
 * frame around it. The constructor builds the tree label → borderLayout → inputField, and the
 * frame is borderLayout's background showing through the divider_size padding around the field.
 * Most public methods forward straight to inputField, so callers set the adapter, tokenizer,
 * listeners and text on this view. setShowInvalid swaps the frame and field colours together, and
 * setSingleLine switches the field between a fixed height and wrap-content.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.util2.ChatHelper;

import app.ui.ColorIds;
import app.ui.DimenIds;

public class MultiInputFieldView extends RelativeLayout
{
    /**
     * Kept for the resource lookups in setShowInvalid and setSingleLine.
     */
    public Context context;

    public CustomTextView label;
    public RelativeLayout borderLayout;
    public CustomMultiAutoCompleteTextView inputField;

    public MultiInputFieldView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        if(this.label != null) return;

        this.context = context;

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
        // The label starts GONE, so until setLabel gives it text the frame sits at the top of this
        // view.
        this.label.setVisibility(GONE);
        this.label.setId(View.generateViewId());
        this.addView(this.label);

        this.borderLayout = new RelativeLayout(context);
        this.borderLayout.setBackgroundResource(ColorIds.divider);
        // Padding the frame by the divider size leaves a border of that width where its background
        // shows around the field.
        this.borderLayout.setPadding(borderSize, borderSize, borderSize, borderSize);
        this.borderLayout.setId(View.generateViewId());
        this.addView(this.borderLayout);
        // Adding a child to a RelativeLayout without params gives it RelativeLayout params, which
        // is what makes this cast, and the one for the field, valid.
        LayoutParams borderLayoutParams = (LayoutParams) this.borderLayout.getLayoutParams();
        borderLayoutParams.width = LayoutParams.MATCH_PARENT;
        borderLayoutParams.height = LayoutParams.WRAP_CONTENT;
        // Keeps the frame laid out below the label.
        borderLayoutParams.addRule(RelativeLayout.BELOW, this.label.getId());

        this.inputField = new CustomMultiAutoCompleteTextView(context);
        this.inputField.init(context);
        this.inputField.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.input_field_background));
        this.inputField.setTextColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.label_title));
        this.inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.label_text_size));
        this.inputField.setPadding(horizontalTextPadding, verticalTextPadding, horizontalTextPadding, verticalTextPadding);
        this.inputField.setMinimumHeight(inputHeight);
        this.inputField.setId(View.generateViewId());
        this.borderLayout.addView(this.inputField);
        LayoutParams inputFieldParams = (LayoutParams) this.inputField.getLayoutParams();
        inputFieldParams.width = LayoutParams.MATCH_PARENT;
        // The field starts at the fixed input_field_validator_size height; setSingleLine(false) is
        // what lets it grow with its text.
        inputFieldParams.height = inputHeight;
    }

    public final void setLabel(String labelText)
    {
        // Null and empty text both hide the label; any earlier text stays set but is not shown.
        if(labelText == null)
        {
            this.label.setVisibility(GONE);
        }
        else if(labelText.isEmpty())
        {
            this.label.setVisibility(GONE);
        }
        else
        {
            this.label.setText(labelText);
            this.label.setVisibility(VISIBLE);
        }
    }

    public int getSelectionStart()
    {
        return this.inputField.getSelectionStart();
    }

    public String getStringText()
    {
        // Returns an empty string rather than null when the field has no Editable.
        Editable editable = this.inputField.getText();
        if(editable != null) return editable.toString();

        return "";
    }

    public Editable getText()
    {
        return this.inputField.getText();
    }

    /**
     * The intersection bound matches what MultiAutoCompleteTextView.setAdapter accepts: the
     * adapter both supplies rows and filters them.
     */
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter)
    {
        this.inputField.setAdapter(adapter);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Disabling a parent does not disable its children, so the inner field is switched
        // explicitly.
        super.setEnabled(enabled);
        this.inputField.setEnabled(enabled);
    }

    public void setImeOptions(int options)
    {
        this.inputField.setImeOptions(options);
    }

    public void setInputType(int inputType)
    {
        this.inputField.setInputType(inputType);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener)
    {
        this.inputField.setOnEditorActionListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        this.inputField.setOnItemClickListener(listener);
    }

    public void setSelection(int index)
    {
        this.inputField.setSelection(index);
    }

    /**
     * Frame and field background change together: the invalid colours when true, otherwise the
     * divider colour and the normal field background used in the constructor.
     */
    public void setShowInvalid(boolean showInvalid)
    {
        int inputColor;
        if(showInvalid)
        {
            this.borderLayout.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.input_field_border_invalid));
            inputColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.input_field_background_invalid);
        }
        else
        {
            this.borderLayout.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.divider));
            inputColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.input_field_background);
        }

        this.inputField.setBackgroundColor(inputColor);
    }

    public void setSingleLine(boolean singleLine)
    {
        // Edits the field's existing layout params in place; single-line restores the fixed
        // height, multi-line lets the field wrap its content.
        LayoutParams inputFieldParams = (LayoutParams) this.inputField.getLayoutParams();
        if(singleLine)
        {
            inputFieldParams.height =  context.getResources().getDimensionPixelSize(DimenIds.input_field_validator_size);
        }
        else
        {
            inputFieldParams.height = LayoutParams.WRAP_CONTENT;
        }
        this.inputField.setSingleLine(singleLine);
    }

    public void setText(int resId)
    {
        this.inputField.setText(resId);
    }

    public void setThreshold(int threshold)
    {
        this.inputField.setThreshold(threshold);
    }

    public void setTokenizer(MultiAutoCompleteTextView.Tokenizer tokenizer)
    {
        this.inputField.setTokenizer(tokenizer);
    }

    /**
     * Hands the validator the inner field, not this wrapper, so it works on the actual text
     * widget.
     */
    public void setValidator(EditTextValidator editTextValidator)
    {
        editTextValidator.setEditText(this.inputField);
    }

    /**
     * All three text overloads forward to the same field; Java picks one by the argument's static
     * type.
     */
    public void setText(String text)
    {
        this.inputField.setText(text);
    }

    public void setText(CharSequence text)
    {
        this.inputField.setText(text);
    }

    public void setText(Spannable spannable)
    {
        this.inputField.setText(spannable);
    }
}
