/*
 * A settings row that pairs a label with a toggle button, inflated from the option_toggle layout.
 * A tap anywhere on the row flips the button, and any click listener is set on both the row and
 * the button, so a tap on either reaches it.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.LayoutResources;
import app.ui.ResourceIds;

import listeners.ToggleCallback;

public class OptionToggle extends RelativeLayout
{
    public CustomTextView textView;
    public ToggleButton toggleButton;

    public OptionToggle(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater == null) return;

        inflater.inflate(LayoutResources.option_toggle, this);

        this.textView = findViewById(ResourceIds.option_toggle_text);
        this.toggleButton = findViewById(ResourceIds.option_toggle_button);

        // Makes the whole row take taps, which routes them through performClick.
        setClickable(true);
    }

    @Override
    public final boolean performClick()
    {
        // The button flips before the click listener runs.
        this.toggleButton.toggle();
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // A parent's enabled state does not carry down to children, so the button is set
        // explicitly.
        this.toggleButton.setEnabled(enabled);
    }

    public void setOn(boolean on)
    {
        this.toggleButton.setOn(on);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        super.setOnClickListener(listener);

        this.toggleButton.setOnClickListener(listener);
    }

    public void setText(int resId)
    {
        this.textView.setText(resId);
    }

    public void setToggleCallback(ToggleCallback toggleCallback)
    {
        this.toggleButton.setToggleCallback(toggleCallback);
    }

    public void setText(String optionText)
    {
        this.textView.setText(optionText);
    }
}
