/*
 * Lays out children like a RelativeLayout and draws a filled rectangle with a border stroke inside
 * its padding, with rounded corners when a corner radius is set. The rectangle is rebuilt whenever
 * the size or padding changes, and onDraw paints both the fill and the border from it; colors and
 * corner radii only trigger a redraw.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ui.ColorIds;
import app.ui.DimenIds;

import app.chat.util2.ChatHelper;

public class BorderLayout extends RelativeLayout {

	public int innerWidth;
	public int innerHeight;

	public int paddingTop;
	public int paddingBottom;
	public int paddingLeft;
	public int paddingRight;

	public int innerColor;
	public int borderColor;

	public float strokeWidth;

	public float roundX;
	public float roundY;

	public Paint paint;
	public RectF rect;

	public BorderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		if(this.paint != null) {
			return;
		}

		// ViewGroups skip onDraw by default; this turns drawing on so the rectangle appears.
		setWillNotDraw(false);

		this.innerWidth = 0;
		this.innerHeight = 0;

		this.paddingLeft = getPaddingLeft();
		this.paddingTop = getPaddingTop();
		this.paddingRight = getPaddingRight();
		this.paddingBottom = getPaddingBottom();

		// A fill color of 0 is fully transparent, so by default only the divider-colored border
		// shows.
		this.innerColor = 0;
		this.borderColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.divider);
		this.strokeWidth = context.getResources().getDimension(DimenIds.divider_size);

		this.roundX = 0f;
		this.roundY = 0f;

		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		this.paint.setStrokeWidth(this.strokeWidth);
	}

	public void setInnerColor(int color) {
		this.innerColor = color;
		invalidate();
	}

	public void setBorderColor(int color) {
		this.borderColor = color;
		invalidate();
	}

	public final void updateRect() {
		if(this.paint == null) {
			return;
		}

		if(this.rect == null) {
			this.rect = new RectF();
		}

		// Keep the stroke inside the content area
		float margin = this.strokeWidth / 2.0f;

		// Edges are inset by half the stroke because a stroke is centered on its path: with
		// padding 8, inner width 100 and stroke 2, left is 9 and right is 107.
		this.rect.set(this.paddingLeft + margin, this.paddingTop + margin, this.paddingLeft + this.innerWidth - margin, this.paddingTop + this.innerHeight - margin);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// No rectangle exists before the first size change, so nothing is drawn until then.
		if(this.rect == null) {
			return;
		}

		this.paint.setColor(this.innerColor);
		this.paint.setStyle(Paint.Style.FILL);
		// Corners are rounded when either radius is positive.
		if(this.roundX > 0 || this.roundY > 0) {
			canvas.drawRoundRect(this.rect, this.roundX, this.roundY, this.paint);
		} else {
			canvas.drawRect(this.rect, this.paint);
		}

		// The border is drawn after the fill so it stays on top; the stroke width was set once in
		// the constructor.
		this.paint.setColor(this.borderColor);
		this.paint.setStyle(Paint.Style.STROKE);
		if(this.roundX > 0 || this.roundY > 0) {
			canvas.drawRoundRect(this.rect, this.roundX, this.roundY, this.paint);
		} else {
			canvas.drawRect(this.rect, this.paint);
		}
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.innerWidth = w - this.paddingLeft - this.paddingRight;
		this.innerHeight = h - this.paddingTop - this.paddingBottom;

		updateRect();
	}

	@Override
	public final void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);

		// Padding is stored after the parent call, and the inner size uses the current view size;
		// onSizeChanged recomputes it after layout.
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;

		this.innerWidth = getWidth() - this.paddingLeft - this.paddingRight;
		this.innerHeight = getHeight() - this.paddingTop - this.paddingBottom;

		updateRect();
	}

	public void setRoundX(float roundX) {
		// Negative radii are ignored and the previous value is kept.
		if(roundX < 0) {
			return;
		}
		this.roundX = roundX;
		invalidate();
	}

	public void setRoundY(float roundY) {
		if(roundY < 0) {
			return;
		}
		this.roundY = roundY;
		invalidate();
	}
}
