/*
 * Draws a web-loaded avatar masked to a disc and, when a presence status is set, a colored ring
 * around that disc. Size and padding changes recompute the content size, center and radii in
 * updateCircleBounds, and onDraw paints from those cached values. Setting a status picks the ring
 * color. The first color is applied at once; later changes record the old color and the time and
 * post a runnable that animates between them.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.rensator.android.library.components.WebImageView;

import app.ui.ColorIds;
import app.ui.DimenIds;

import app.chat.settings.DispatchRunnable;

import types.PresenceStatus;

import app.chat.util2.ChatHelper;

public class AvatarImage extends WebImageView {

	public Paint paint;

	public Context context3;

	public int contentWidth;
	public int contentHeight;

	/**
	 * Holds the smaller content side, not half of it; half of it is the radius of the visible
	 * disc.
	 */
	public int radius;

	public int centerX;
	public int centerY;

	public int paddingTop;
	public int paddingBottom;
	public int paddingLeft;
	public int paddingRight;

	public float strokeWidth;
	/**
	 * The circle on which the status ring's stroke is centered.
	 */
	public float ringRadius;

	/**
	 * statusColor 0 means no ring color has been set yet, so the next status is applied without
	 * animation; previousColor and lastChangeTime mark where a color change starts.
	 */
	public int statusColor;
	public int previousColor;
	public int newColor;

	public long lastChangeTime;

	public int backgroundColor;

	public boolean hasRing;

	public PresenceStatus statusType;

	public DispatchRunnable animRunnable;

	public AvatarImage(Context context, AttributeSet attrs) {
		super(context, attrs);

		// paint also marks finished setup: updateCircleBounds and onDraw return early while it is
		// null.
		if(this.paint != null) {
			return;
		}

		this.context3 = context;

		this.contentWidth = 0;
		this.contentHeight = 0;

		this.radius = 0;

		this.centerX = 0;
		this.centerY = 0;

		// Padding is cached because the size and bounds calculations read these fields rather than
		// the view's getters.
		this.paddingLeft = getPaddingLeft();
		this.paddingTop = getPaddingTop();
		this.paddingRight = getPaddingRight();
		this.paddingBottom = getPaddingBottom();

		this.strokeWidth = context.getResources().getDimension(DimenIds.avatar_status_circle_stroke);

		this.statusColor = 0;
		this.previousColor = 0;
		this.newColor = 0;

		this.backgroundColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.avatar_default_background);

		this.hasRing = false;

		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	}

	public final void updateCircleBounds() {
		if(this.paint == null) {
			return;
		}

		// With 100x80 content and padding 10 on the left and top, the center is (60, 50), radius
		// 80 and ring radius 40, or 42 with a 4 px stroke; radius / 2 is integer division.
		this.centerX = this.contentWidth / 2 + this.paddingLeft;
		this.centerY = this.contentHeight / 2 + this.paddingTop;
		this.radius = Math.min(this.contentWidth, this.contentHeight);
		// With a ring, its stroke is centered half a stroke outside the disc, so its inner edge
		// meets the image edge.
		if(this.hasRing) {
			this.ringRadius = this.radius / 2 + this.strokeWidth / 2;
		} else {
			this.ringRadius = this.radius / 2;
		}
	}

	public void setStatusStroke(float width) {
		this.strokeWidth = width;
		updateCircleBounds();
		invalidate();
	}

	public void setStatusType(PresenceStatus statusType) {
		if(this.statusType == statusType) {
			return;
		}
		this.statusType = statusType;
		updateStatusRing();
	}

	public final void updateStatusRing() {
		// A null status removes the ring and recomputes the bounds only if a ring was present; a
		// redraw follows either way.
		if(statusType == null) {
			if(hasRing) {
				hasRing = false;
				updateCircleBounds();
			}
			invalidate();
			return;
		} else if(!hasRing) {
			hasRing = true;
			updateCircleBounds();
		}
		if(this.statusType == PresenceStatus.ONLINE) {
			this.newColor = ChatHelper.getColorCompat(this.context3.getResources(), ColorIds.avatar_status_online);
		} else if(this.statusType == PresenceStatus.BUSY) {
			this.newColor = ChatHelper.getColorCompat(this.context3.getResources(), ColorIds.avatar_status_busy);
		} else if(this.statusType == PresenceStatus.AWAY) {
			this.newColor = ChatHelper.getColorCompat(this.context3.getResources(), ColorIds.avatar_status_away);
		} else if(this.statusType == PresenceStatus.OFFLINE) {
			this.newColor = ChatHelper.getColorCompat(this.context3.getResources(), ColorIds.avatar_status_offline);
		} else {
			// An unknown status leaves the ring and its color unchanged, without a redraw.
			return;
		}
		if(this.statusColor == 0) {
			this.statusColor = this.newColor;
			invalidate();
		} else {
			// Animate from the current color to the new one
			this.lastChangeTime = System.currentTimeMillis();
			this.previousColor = statusColor;

			if(this.animRunnable == null) {
				this.animRunnable = new DispatchRunnable(9, this);
			} else {
				// A pending step is removed before posting, so a single instance is queued.
				removeCallbacks(animRunnable);
			}
			post(animRunnable);
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(this.paint == null) {
			return;
		}

		this.paint.setStyle(Paint.Style.STROKE);

		this.paint.setColor(this.backgroundColor);
		// A stroke as wide as radius, centered on a circle of that radius, covers from radius/2 to
		// 1.5 radius around the center; for 80 px content that paints over everything outside a
		// disc of radius 40.
		this.paint.setStrokeWidth(this.radius);
		canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);

		// The ring is drawn only when a status is set and the ring has been enabled.
		if(this.statusType == null || !this.hasRing) {
			return;
		}

		this.paint.setColor(this.statusColor);
		this.paint.setStrokeWidth(this.strokeWidth);
		canvas.drawCircle(this.centerX, this.centerY, this.ringRadius, this.paint);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.contentWidth = w - this.paddingLeft - this.paddingRight;
		this.contentHeight = h - this.paddingTop - this.paddingBottom;

		updateCircleBounds();
	}

	@Override
	public void setUrl(String url) {
		super.setUrl(url);
		// The ring state is reapplied after each new URL.
		updateStatusRing();
	}

	@Override
	public final void setPadding(int left, int top, int right, int bottom) {
		// Padding is stored and the content size recomputed from the current view size before it
		// is passed on; before the first layout the size is 0, and onSizeChanged corrects the
		// values.
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;

		this.contentWidth = getWidth() - this.paddingLeft - this.paddingRight;
		this.contentHeight = getHeight() - this.paddingTop - this.paddingBottom;

		updateCircleBounds();

		super.setPadding(left, top, right, bottom);
	}
}
