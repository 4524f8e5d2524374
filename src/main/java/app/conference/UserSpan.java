/*
 * An ImageSpan that shows text as a drawn bitmap chip. The first constructor builds the bitmap
 * from dimension and color resources: a filled rectangle inset by the outer padding with the text
 * centered on it; the second wraps a bitmap supplied by the caller.
 */
package app.conference;

import app.chat.util2.ChatHelper;
import fonts.TaskUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

import com.rensator.android.library.R;


public final class UserSpan extends ImageSpan {

    public UserSpan(final Context context, final String text) {
        super(context, createBitmap(context, text));
    }

    public UserSpan(final Context context, final Bitmap bitmap) {
        super(context, bitmap);
    }


    private static Bitmap createBitmap(final Context context, String text) {
        final int height = context.getResources().getDimensionPixelSize(R.dimen.user_span_height);
        final int outerPadding = context.getResources().getDimensionPixelSize(R.dimen.user_span_outer_padding);
        final int innerPadding = context.getResources().getDimensionPixelSize(R.dimen.user_span_inner_padding);
        final float textSize = context.getResources().getDimension(R.dimen.user_span_text);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.DITHER_FLAG);
        textPaint.setTypeface(TaskUtils.getTypeface(context));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setAlpha(255);
        // Width is both paddings on each side plus the measured text: outer 2, inner 6 and text 50
        // px wide give 2*2 + 50 + 2*6 = 66.
        final int width = (outerPadding * 2) + (int) textPaint.measureText(text) + (innerPadding * 2);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // One paint draws both shapes, so the color is switched between the background rectangle
        // and the text.
        textPaint.setColor(ChatHelper.getColorCompat(context.getResources(), R.color.user_span_background));
        canvas.drawRect(outerPadding, outerPadding, width - outerPadding, height - outerPadding, textPaint);
        textPaint.setColor(ChatHelper.getColorCompat(context.getResources(), R.color.user_span_text));
        // CENTER alignment makes x the text midpoint; adding a third of the text size to half the
        // height lowers the baseline so the glyphs sit near the vertical middle.
        canvas.drawText(text, width / 2, (height / 2) + (textSize / 3), textPaint);

        return bitmap;
    }
}
