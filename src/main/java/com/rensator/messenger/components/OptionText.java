/*
 * A settings row that inflates the option_text layout into itself and exposes its two text views,
 * one for the option's label and one for the chosen value, through plain getters and setters.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.ui.LayoutResources;
import app.ui.ResourceIds;

public class OptionText extends RelativeLayout
{
    public CustomTextView textView;
    public CustomTextView chosenView;

    public OptionText(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the row stays empty and both view fields remain null.
        if(inflater == null) return;

        inflater.inflate(LayoutResources.option_text, this);

        this.textView = findViewById(ResourceIds.option_text_text);
        this.chosenView = findViewById(ResourceIds.option_text_chosen);
    }

    public String getChosen()
    {
        // Converts the shown text to a String, returning null only when the view reports no text.
        CharSequence chosenText = this.chosenView.getText();
        return chosenText != null ? chosenText.toString() : null;
    }

    public String getText()
    {
        CharSequence text = this.textView.getText();
        return text != null ? text.toString() : null;
    }

    public void setChosen(int resId)
    {
        this.chosenView.setText(resId);
    }

    public void setText(int resId)
    {
        this.textView.setText(resId);
    }

    public void setChosen(String chosenText)
    {
        this.chosenView.setText(chosenText);
    }

    public void setText(String optionText)
    {
        this.textView.setText(optionText);
    }
}
