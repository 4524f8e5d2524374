package com.rensator.messenger.components;

import fonts.TaskUtils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.ThemeColors;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rensator.android.library.messages.ThemeUpdateMessage;

import config.ThemeColor;

import app.emoji.EventDispatcher;

import app.chat.settings.DispatchRunnable;

public class CustomEditText extends EditText implements ThemeUpdateMessage.ThemeUpdateListener {
    public Context context;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomEditText(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        if(!isInEditMode()) {
            setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            setTypeface(TaskUtils.getTypeface(context));
            setHighlightColor(ThemeColors.colorOf(ThemeColor.MAIN_ACTIVE));
            setLinkTextColor(ThemeColors.colorOf(ThemeColor.LINK));
            EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
        }
    }

    public String getStringText() {
        Editable text = getText();
        if(text != null) {
            return text.toString();
        } else {
            return "";
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(context instanceof Activity && ((Activity)context).isFinishing()) {
            EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
        }
    }

    @Override
    public void setSelection(int i) {
        try {
            super.setSelection(i);
        } catch (IndexOutOfBoundsException e) {
            //Nothing
        }
    }

    @Override
    public final void setSelection(int i, int j) {
        try {
            super.setSelection(i, j);
        } catch (IndexOutOfBoundsException e) {
            //Nothing
        }
    }

    @Override
    public void onEvent(ThemeUpdateMessage eventMessage) {
        post(new DispatchRunnable(21, this));
    }
}
