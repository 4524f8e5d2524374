/*
 * A vertical index strip that draws "#" followed by A to Z, with a divider line along its left
 * edge. onSizeChanged measures the height against 27 rows of itemHeight. When the strip is tall
 * enough, onDraw spreads all letters evenly. When it is too short, onDraw draws only three letters
 * and fills the gap with bullet dots. setReversed flips the order, touches go to a TouchHandler,
 * and setCallback only stores the LetterCallback.
 */
package com.rensator.messenger.components;

import fonts.TaskUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import picker.TouchHandler;

import app.chat.util2.ChatHelper;

import app.clicks.TextPopup;

import app.ui.ColorIds;
import app.ui.DimenIds;

import callbacks.LetterCallback;

public class AlphabetChooser extends View {

    public Context context;

    public LetterCallback callback;

    public Paint paint;

    /**
     * Index labels in top-to-bottom order when not reversed: "#" at index 0, then A to Z.
     */
    public String[] letters;

    public int itemHeight;
    public int textLeft;
    public int viewHeight;

    public int textColor;

    public boolean reversed;
    /**
     * True when the view is shorter than 27 rows of itemHeight; onDraw then switches to the
     * compact layout.
     */
    public boolean tooSmall;

    public int dividerColor;
    public int dividerSize;

    public TextPopup popup;

    public AlphabetChooser(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (this.context != null)
            return;
        this.context = context;

        textLeft = 0;
        viewHeight = 0;

        float textSize = context.getResources().getDimension(DimenIds.description_text_size);
        itemHeight = context.getResources().getDimensionPixelSize(DimenIds.alphabet_chooser_item_height);

        textColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.alphabet_chooser_text);

        setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.alphabet_chooser_background));

        setOnTouchListener(new TouchHandler(2, this));

        dividerColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.divider);
        dividerSize = context.getResources().getDimensionPixelSize(DimenIds.divider_size);

        letters = new String[27];

        letters[0] = "#";
        // Each index is offset by 64, so i = 1 gives (char) 65 = 'A' and i = 26 gives 'Z', filling
        // all 27 slots.
        for (int i = 1; i < letters.length; i++)
            letters[i] = String.valueOf((char) (i + 64));

        // Center alignment makes textLeft the horizontal middle of every label rather than its
        // left edge.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        // The custom typeface is loaded only at runtime; the editor preview keeps the default one.
        if (!isInEditMode())
            paint.setTypeface(TaskUtils.getTypeface(context));

        tooSmall = false;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int totalHeight = (itemHeight * letters.length);

        viewHeight = h;
        // Example: with itemHeight 40 the full index needs 40 * 27 = 1080 px, so a 900 px tall
        // view sets tooSmall.
        tooSmall = (h < totalHeight);

        textLeft = (w / 2);

        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (paint == null) return;

        paint.setColor(dividerColor);
        paint.setStrokeWidth(dividerSize);

        // The divider runs along x = 0 for the whole view height, under the labels.
        canvas.drawLine(0, 0, 0, viewHeight, paint);

        paint.setColor(textColor);

        if (tooSmall) {
            // Reversed compact layout with viewHeight 900 and itemHeight 40: "Z" at baseline 40,
            // "A" at 900 - 20 - 40 = 840 and "#" at 880. The (900 - 120) / 40 = 19 dots sit at
            // baselines 80 to 800.
            if (reversed) {
                canvas.drawText(letters[letters.length - 1], textLeft, itemHeight, paint);
                canvas.drawText(letters[1], textLeft, (viewHeight - (itemHeight / 2)) - itemHeight, paint);
                canvas.drawText(letters[0], textLeft, (viewHeight - (itemHeight / 2)), paint);

                for (int i = 0; i < (viewHeight - (itemHeight * 3)) / itemHeight; i++)
                    canvas.drawText("•", textLeft, (itemHeight * (i + 2)), paint);
            } else {
                // Forward compact layout with the same numbers: "#" at 40, "A" at 80 and "Z" at
                // 880, with the 19 dots at baselines 120 to 840.
                canvas.drawText(letters[0], textLeft, itemHeight, paint);
                canvas.drawText(letters[1], textLeft, (itemHeight * 2), paint);
                canvas.drawText(letters[letters.length - 1], textLeft, (viewHeight - (itemHeight / 2)), paint);

                for (int i = 0; i < (viewHeight - (itemHeight * 3)) / itemHeight; i++)
                    canvas.drawText("•", textLeft, (itemHeight * (i + 3)), paint);
            }

        } else {
            // Integer division spreads the rows over the measured height. Example: 1350 / 27 = 50,
            // so baselines run from 50 to 1350.
            int fullItemHeight = viewHeight / letters.length;

            if (reversed) {
                for (int i = 0; i < letters.length; i++)
                    canvas.drawText(letters[letters.length - 1 - i], textLeft, (fullItemHeight * (i + 1)), paint);

            } else {
                for (int i = 0; i < letters.length; i++)
                    canvas.drawText(letters[i], textLeft, (fullItemHeight * (i + 1)), paint);

            }
        }
    }

    public void setCallback(LetterCallback callback) {
        this.callback = callback;
    }

    /**
     * A redraw happens only when the flag actually changes.
     */
    public void setReversed(final boolean reversed) {
        // Check for changes, maybe return
        if (this.reversed == reversed) return;

        this.reversed = reversed;
        invalidate();
    }
}
