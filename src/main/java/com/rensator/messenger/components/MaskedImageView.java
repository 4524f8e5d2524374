/*
 * An ImageView that scales its image to fit and centres it, then tints it with a single colour.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image used as a mask: its shape is drawn in the mask color.
 */
public class MaskedImageView extends ImageView {

    public int maskColor;

    public MaskedImageView(Context context) {
        super(context);
        init();
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setMaskColor(int color) {
        this.maskColor = color;
        // SRC_IN keeps the image's alpha and replaces its colours with the given colour, so only
        // the shape remains.
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
