/*
 * Draws a filled triangle across the whole view in the set colour; the owner flag picks the side
 * the tip points to, and each setter invalidates.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small triangle joining a message bubble to its sender's avatar: it points left for messages of
 * others and right for own messages.
 */
public class MessageArrow extends View {

    public final Paint paint;
    public final Path path;
    public boolean owner;

    public MessageArrow(Context context) {
        this(context, null);
    }

    public MessageArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.path = new Path();
    }

    public void setColor(int color) {
        this.paint.setColor(color);
        invalidate();
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float width = getWidth();
        final float height = getHeight();
        // The one path is reset and rebuilt on every draw, so size changes take effect without a
        // new allocation.
        this.path.reset();
        if (this.owner) {
            // For the owner, the base is on the left edge and the tip is at the middle of the
            // right edge.
            this.path.moveTo(0, 0);
            this.path.lineTo(width, height / 2f);
            this.path.lineTo(0, height);
        } else {
            // For others, the base is on the right edge and the tip is at the middle of the left
            // edge.
            this.path.moveTo(width, 0);
            this.path.lineTo(0, height / 2f);
            this.path.lineTo(width, height);
        }
        this.path.close();
        canvas.drawPath(this.path, this.paint);
    }
}
