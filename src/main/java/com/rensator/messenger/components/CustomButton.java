package com.rensator.messenger.components;

import fonts.TaskUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import app.ui.DimenIds;

public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
        if (!isInEditMode()) {
            setTypeface(TaskUtils.getTypeface(context));
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.label_text_size));
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(TaskUtils.getTypeface(context));
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.label_text_size));
    }

}
