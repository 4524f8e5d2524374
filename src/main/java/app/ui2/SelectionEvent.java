package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * A square check box: a rounded square with an edge, filled with checkedColor and showing the
 * shared check bitmap when checked, and filled with offColor when not. Its owner sets the colors,
 * sizes, paint and checkRect before it is drawn.
 */
public class SelectionEvent extends View {

    public static Bitmap checkBitmap;

    public boolean checked;
    public int edgeColor;
    public int checkedColor;
    public int offColor;
    public int strokeWidth;
    public float cornerRadius;
    public Rect checkRect;
    public Paint paint;

    private final RectF box = new RectF();
    private final Rect iconBounds = new Rect();

    public SelectionEvent(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            return;
        }

        // The edge is drawn inside the view, half a stroke in from each side.
        final float inset = strokeWidth / 2f;
        box.set(inset, inset, getWidth() - inset, getHeight() - inset);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? checkedColor : offColor);
        canvas.drawRoundRect(box, cornerRadius, cornerRadius, paint);

        if (checked && checkBitmap != null && !checkBitmap.isRecycled() && checkRect != null) {
            final int size = Math.min(getWidth(), getHeight()) / 4;
            iconBounds.set(getWidth() / 2 - size, getHeight() / 2 - size, getWidth() / 2 + size, getHeight() / 2 + size);
            canvas.drawBitmap(checkBitmap, checkRect, iconBounds, paint);
        }

        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(checked ? checkedColor : edgeColor);
            canvas.drawRoundRect(box, cornerRadius, cornerRadius, paint);
        }
    }
}
