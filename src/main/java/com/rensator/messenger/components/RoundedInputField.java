/*
 * Wraps a single-line CustomEditText in a RelativeLayout whose own GradientDrawable draws the
 * rounded fill and border, so the inner field's padding, not a background of its own, decides
 * where the text sits. The constructor builds the box and the field together. The setters pass
 * each value straight to the inner field held in editText, and getStringText reads the text back
 * from it.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.util2.ChatHelper;
import app.ui.ColorIds;
import app.ui.DimenIds;

/**
 * A text input in a rounded, bordered box. The remaining methods forward to the inner field.
 */
public class RoundedInputField extends RelativeLayout {

    public Context context;
    public CustomEditText editText;

    public RoundedInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The corner radius and border width are read once here, so changing those dimensions
        // later has no effect on an existing box.
        final int roundEdge = context.getResources().getDimensionPixelSize(DimenIds.rounded_input_field_round_edge);
        final int borderSize = context.getResources().getDimensionPixelSize(DimenIds.divider_size);
        final GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(roundEdge);
        background.setColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.rounded_input_field_background));
        // The border is as thick as the divider_size dimension and is drawn inside the rounded
        // outline.
        background.setStroke(borderSize, ChatHelper.getColorCompat(context.getResources(), ColorIds.rounded_input_field_border));
        setBackground(background);

        final int horizontalTextPadding = context.getResources().getDimensionPixelSize(DimenIds.input_field_horizontal_text_padding);
        final int verticalTextPadding = context.getResources().getDimensionPixelSize(DimenIds.input_field_vertical_text_padding);
        // Created in code and added below, so editText is set before any setter on this class can
        // run.
        this.editText = new CustomEditText(context);
        // The box draws the background, so the field itself stays transparent.
        this.editText.setBackground(null);
        this.editText.setTextColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.label_title));
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.label_text_size));
        // Each side is inset by half the corner radius plus the text padding, so the text clears
        // the curve; for example, a 20 px round edge with 8 px padding gives 18 px on the left and
        // on the right.
        this.editText.setPadding(roundEdge / 2 + horizontalTextPadding, verticalTextPadding, roundEdge / 2 + horizontalTextPadding, verticalTextPadding);
        // Kept to one line, so the Enter key delivers the IME action set through setImeOptions to
        // the listener instead of adding a line break.
        this.editText.setSingleLine(true);
        // The field fills the box's width, and its wrapped height plus the vertical padding sets
        // the box's height when the box wraps its content.
        addView(this.editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHint(int resId) {
        this.editText.setHint(resId);
    }

    public void setInputType(int inputType) {
        this.editText.setInputType(inputType);
    }

    public void setImeOptions(int options) {
        this.editText.setImeOptions(options);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        this.editText.setOnEditorActionListener(listener);
    }

    public void setValidator(EditTextValidator validator) {
        // The validator is attached to the inner field, not to this wrapper.
        validator.setEditText(this.editText);
    }

    public void setText(CharSequence text) {
        this.editText.setText(text);
    }

    /**
     * Goes through CustomEditText.getStringText rather than getText, so callers get a String.
     */
    public String getStringText() {
        return this.editText.getStringText();
    }
}
