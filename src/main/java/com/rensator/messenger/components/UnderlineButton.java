/*
 * Single-line text button that, when selected, draws a bar under its text as wide as the measured
 * text. init sets text size, color and end ellipsizing and, outside the layout editor, a shared
 * light typeface and a theme background. A separate Paint gets the same text size and typeface for
 * measuring. onSizeChanged and setPadding update the inner size and call updateUnderline, which
 * positions the bar that onDraw paints.
 */
package com.rensator.messenger.components;

import fonts.TaskUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.media.session.ThemeColors;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import config.ThemeColor;

import app.chat.util2.ChatHelper;

import app.ui.ColorIds;
import app.ui.DimenIds;

public class UnderlineButton extends TextView {
    public Paint paint;
    public RectF underlineRect;
    public Rect textBounds;
    public int underlineHeight;
    public int underlineColor;
    public int innerWidth, innerHeight;
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public UnderlineButton(Context context) {
        super(context);
        init(context);
    }

    public UnderlineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        // paint is assigned only in init, so a non-null paint means init already ran.
        if(paint != null) return;

        innerWidth = 0;
        innerHeight = 0;

        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        // The same pixel size goes to the measuring Paint and, as COMPLEX_UNIT_PX, to the TextView
        // so measured bounds match the drawn text.
        float textSize = context.getResources().getDimension(DimenIds.label_text_size);
        underlineHeight = context.getResources().getDimensionPixelSize(DimenIds.underline_button_underline_height);
        underlineColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.white_button_background);

        textBounds = new Rect();

        underlineRect = new RectF();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);

        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(ChatHelper.getColorCompat(getResources(), ColorIds.white_button_background));
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);

        if(!isInEditMode()) {
            // The light typeface is loaded once and shared
            if(TaskUtils.lightTypeface == null) {
                TaskUtils.lightTypeface = Typeface.createFromAsset(context.getAssets(), "Lato-Lig.ttf");
            }
            Typeface typeface = TaskUtils.lightTypeface;
            // The measuring Paint and the TextView get the same typeface so the bar width matches
            // the glyphs on screen.
            paint.setTypeface(typeface);
            setTypeface(typeface);
            ThemeColors.setClearBackground(this, ThemeColor.MAIN_ACTIVE, false);
        }
    }

    public final void updateUnderline() {
        if(paint == null) return;

        // Horizontal center of the content box; the bar is centered on it.
        int left = paddingLeft + innerWidth / 2;

        String text = "";
        if(getText() != null) text = getText().toString();

        // Empty or null text gives zero-width bounds, so the bar collapses to nothing.
        if(text.isEmpty()) {
            textBounds.set(0, 0, 0, 0);
        } else {
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }

        int textWidth = textBounds.width();

        // The bar sits at the bottom of the content box, underlineHeight tall; e.g. center 60 and
        // text width 41 give 40..80, since 41 / 2 truncates to 20.
        underlineRect.set(left - textWidth / 2, paddingTop + innerHeight - underlineHeight, left + textWidth / 2, paddingTop + innerHeight);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bar shows only in the selected state and uses the rectangle from the last resize or
        // padding change.
        if(isSelected()) {
            paint.setColor(underlineColor);
            canvas.drawRect(underlineRect, paint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        innerWidth = w - paddingLeft - paddingRight;
        innerHeight = h - paddingTop - paddingBottom;

        updateUnderline();
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        // super first so the View's padding and the cached fields agree before the bar is
        // recomputed.
        super.setPadding(left, top, right, bottom);
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;

        innerWidth = getWidth() - this.paddingLeft - this.paddingRight;
        innerHeight = getHeight() - this.paddingTop - this.paddingBottom;

        updateUnderline();
    }
}
