/*
 * Inflates the placeholder layout into itself and binds the image, the text and the button; the
 * setters then fill or hide them. The text colour is set from the placeholder label colour. The
 * button starts hidden and is shown only after setButton gets an id other than -1.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.chat.util2.ChatHelper;
import app.ui.ColorIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;

/**
 * Shown in place of an empty list: an image, a text and an optional button. A resource id of -1
 * hides the image or the button.
 */
public class ListPlaceholder extends RelativeLayout {

    public ImageView imageView;
    public CustomTextView textView;
    public CustomTextView button;

    public ListPlaceholder(Context context) {
        super(context);
        init(context);
    }

    public ListPlaceholder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater every view field stays null. Each setter checks for null, so all of
        // them do nothing.
        if (inflater == null) {
            return;
        }
        inflater.inflate(LayoutResources.list_placeholder, this);
        this.imageView = (ImageView) findViewById(ResourceIds.list_placeholder_image);
        this.textView = (CustomTextView) findViewById(ResourceIds.list_placeholder_text);
        this.button = (CustomTextView) findViewById(ResourceIds.list_placeholder_button);
        if (this.textView != null) {
            this.textView.setTextColor(ChatHelper.getColorCompat(getResources(), ColorIds.list_placeholder_label_text_color));
        }
        if (this.button != null) {
            // Hidden until setButton supplies a text.
            this.button.setVisibility(GONE);
        }
    }

    public void setImage(int resId) {
        if (this.imageView == null) {
            return;
        }
        // -1 hides the image; any other id sets and shows it, so a hidden image comes back on the
        // next real id.
        if (resId == -1) {
            this.imageView.setVisibility(GONE);
            return;
        }
        this.imageView.setImageResource(resId);
        this.imageView.setVisibility(VISIBLE);
    }

    public void setText(int resId) {
        if (this.textView != null) {
            this.textView.setText(resId);
        }
    }

    public void setText(CharSequence text) {
        if (this.textView != null) {
            this.textView.setText(text);
        }
    }

    public void setButton(int resId) {
        if (this.button == null) {
            return;
        }
        // Follows the same -1 rule as setImage.
        if (resId == -1) {
            this.button.setVisibility(GONE);
            return;
        }
        this.button.setText(resId);
        this.button.setVisibility(VISIBLE);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        if (this.button != null) {
            // The listener stays set while the button is hidden, so it works again as soon as the
            // button is shown.
            this.button.setOnClickListener(listener);
        }
    }
}
