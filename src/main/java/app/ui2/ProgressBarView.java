/*
 * Horizontal bar inside the padding that shows either a percentage fill or, in indeterminate mode,
 * a series of dashes moved by a WaveTask. Size and padding changes recompute the content box, bar
 * height, centre and dash positions. setProgress turns the 0 to 100 value into the x coordinate
 * progressX. Entering indeterminate mode posts a WaveTask, and leaving the mode or setting
 * progress removes it. A theme update posts another WaveTask. The view registers for theme events
 * in init and unregisters on detach only when its Activity is finishing.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.chat.util2.ChatHelper;
import config.ThemeColor;
import app.emoji.EventDispatcher;
import app.ui.ColorIds;

import com.rensator.android.library.messages.ThemeUpdateMessage;

public final class ProgressBarView extends View implements ThemeUpdateMessage.ThemeUpdateListener {
	
	public Context context;
	public Paint paint;
	
	public int offColor;
	public int onColor;
	
	/**
	 * -1 means the bar height is not capped.
	 */
	public int maxBarHeight;
	public int barHeight;
	public int halfBarHeight;
	/**
	 * Twice the bar height. It is the width of each gap between dashes, and four times it is the
	 * distance between dash positions.
	 */
	public int stepSize;
	
	public int paddingLeft;
	public int paddingRight;
	public int paddingTop;
	public int paddingBottom;
	
	public int contentWidth;
	public int contentHeight;
	
	public int centerX;
	public int centerY;
	
	public boolean indeterminate;
	public WaveTask indeterminateTask;
	/**
	 * Six entries allocated on first entering indeterminate mode, in ascending order, with the
	 * last entry at paddingLeft.
	 */
	public int[] dashPositions;
	
	public int progress;
	public int progressX;
	
	public boolean drawOffBar;
	
	public ProgressBarView(final Context context) {
		super(context);
		init(context);
	}

	public final void init(final Context context) {
		// paint serves as the initialised flag, so init runs only once.
		if(paint != null) {
			return;
		}
		this.context = context;

		Resources resources = context.getResources();
		offColor = ChatHelper.getColorCompat(resources, ColorIds.custom_progress_bar_off);
		onColor = android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN);

		maxBarHeight = -1;
		barHeight = 0;
		halfBarHeight = 0;
		stepSize = 0;

		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		paddingTop = getPaddingTop();
		paddingBottom = getPaddingBottom();

		contentWidth = 0;
		contentHeight = 0;

		centerX = 0;
		centerY = 0;

		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		paint.setStyle(Paint.Style.FILL);

		progress = 0;
		indeterminate = false;
		drawOffBar = true;

		EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
	}
	
	public final void updateBarLayout() {
		if(paint == null) {
			return;
		}
		// contentHeight 40 gives barHeight 10, halfBarHeight 5 and stepSize 20. With maxBarHeight
		// 6 they become 6, 3 and 12.
		barHeight = contentHeight / 4;
		if(maxBarHeight != -1) {
			if(barHeight > maxBarHeight) {
				barHeight = maxBarHeight;
			}
		}

		halfBarHeight = barHeight / 2;
		stepSize = barHeight * 2;

		centerX = paddingLeft + (contentWidth / 2);
		centerY = paddingTop + (contentHeight / 2);

		updateDashPositions();
	}
	
	public final void updateDashPositions() {
		if(dashPositions == null) {
			return;
		}
		// Positions go leftward from paddingLeft, four steps apart: with stepSize 20 the six
		// entries are paddingLeft minus 400, 320, 240, 160, 80 and 0.
		int space = stepSize * 4;
		for(int i = 0; i < dashPositions.length; i++) {
			dashPositions[dashPositions.length - (i+1)] = paddingLeft - (space * i);
		}
	}
	
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		if(context instanceof Activity) {
			if(((Activity) context).isFinishing()) {
				EventDispatcher.getInstance().removeListener(this, ThemeUpdateMessage.getType());
			}
		}
	}
	
	@Override
	public final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if(indeterminate && dashPositions != null) {
			if(dashPositions.length > 0) {
				paint.setColor(onColor);

				// Each iteration paints, when inside the content area, the on-colour span from the
				// previous dash plus one step up to the current dash, then an off-colour gap one
				// step wide. Positions 80 apart with stepSize 20 give 60 on and 20 off.
				int start = dashPositions[dashPositions.length-1] + stepSize;
				int end = start;
				int furthest = start;
				
				for(int i = 1; i < dashPositions.length; i++) {
					int dashEnd = dashPositions[i];
					if(start >= paddingLeft && dashEnd <= paddingLeft + contentWidth) {
						if(start <= dashEnd) {
							canvas.drawRect(start, centerY - halfBarHeight, dashEnd, centerY + halfBarHeight, paint);
						}
					}
					start = dashEnd + stepSize;
					// end tracks the leftmost gap end inside the content area and furthest the
					// rightmost, so the edges can be filled after the loop.
					if(start < end && start >= paddingLeft) {
						end = start;
					}
					if(start > furthest) {
						furthest = start;
					}
					if(drawOffBar) {
						if(start >= paddingLeft && dashEnd <= paddingLeft + contentWidth) {

							// Gap between this dash and the next one, clipped to the content area
							paint.setColor(offColor);
							if(dashEnd >= paddingLeft && start <= paddingLeft + contentWidth) {
								canvas.drawRect(dashEnd, centerY - halfBarHeight, start, centerY + halfBarHeight, paint);
							}else if(dashEnd >= paddingLeft) {
								canvas.drawRect(dashEnd, centerY - halfBarHeight, paddingLeft + contentWidth, centerY + halfBarHeight, paint);
							}else {
								canvas.drawRect(paddingLeft, centerY - halfBarHeight, start, centerY + halfBarHeight, paint);
							}

							paint.setColor(onColor);
						}
					}
				}

				// Fills from the left edge up to the start of the first visible gap.
				if(end >= paddingLeft) {
					canvas.drawRect(paddingLeft, centerY - halfBarHeight, end - stepSize, centerY + halfBarHeight, paint);
				}
				// Fills from the last gap end to the right edge.
				if(furthest <= paddingLeft + contentWidth) {
					canvas.drawRect(furthest, centerY - halfBarHeight, paddingLeft + contentWidth, centerY + halfBarHeight, paint);
				}
			}
			
		}else {
			// Determinate mode: on-colour from the left padding to progressX, and off-colour for
			// the rest when enabled.
			paint.setColor(onColor);
			canvas.drawRect(paddingLeft, centerY - halfBarHeight, progressX, centerY + halfBarHeight, paint);
			if(drawOffBar) {
				paint.setColor(offColor);
				canvas.drawRect(progressX, centerY - halfBarHeight, paddingLeft + contentWidth, centerY + halfBarHeight, paint);
			}
		}
	}
	
	@Override
	public void onEvent(final ThemeUpdateMessage message) {
		// Theme changes are handled on the UI thread through a posted WaveTask of kind 0.
		post(new WaveTask(this, 0));
	}

	@Override
	public final void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
		// Padding comes from the stored fields, which setPadding keeps in sync.
		contentWidth = width - paddingLeft - paddingRight;
		contentHeight = height - paddingTop - paddingBottom;
		
		updateBarLayout();
		super.onSizeChanged(width, height, oldWidth, oldHeight);
	}
	
	public void setDrawOffColor(final boolean draw) {
		if(drawOffBar == draw) {
			return;
		}
		drawOffBar = draw;
		invalidate();
	}
	
	public void setIndeterminate(final boolean indeterminate) {
		if(this.indeterminate == indeterminate) {
			return;
		}
		this.indeterminate = indeterminate;
		if(indeterminate) {
			// The array is allocated and the task created only once, so toggling the mode keeps
			// the previous dash positions.
			if(dashPositions == null) {
				dashPositions = new int[6];
				updateDashPositions();
			}
			if(indeterminateTask == null) {
				indeterminateTask = new WaveTask(this, 1);
			}
			post(indeterminateTask);
		}else {
			if(indeterminateTask != null) {
				removeCallbacks(indeterminateTask);
			}
			// contentWidth 200, paddingLeft 10 and progress 25 give progressX = 200 * 0.25 + 10 =
			// 60.
			progressX = (int) (contentWidth * (progress / 100f) + paddingLeft);
			invalidate();
		}
	}

	public void setMaximumBarHeight(final int maxBarHeight) {
		if(this.maxBarHeight == maxBarHeight) {
			return;
		}
		this.maxBarHeight = maxBarHeight;

		updateBarLayout();
		invalidate();
	}

	@Override
	public final void setPadding(final int left, final int top, final int right, final int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;

		// getWidth and getHeight are 0 before the first layout. onSizeChanged recomputes these
		// afterwards.
		contentWidth = getWidth() - paddingLeft - paddingRight;
		contentHeight = getHeight() - paddingTop - paddingBottom;

		updateBarLayout();
		super.setPadding(left, top, right, bottom);
	}
	
	public void setProgress(final int progress) {
		// A value equal to the stored progress returns here, so it does not end indeterminate
		// mode.
		if(this.progress == progress) {
			return;
		}
		this.progress = progress;
		// Leaves indeterminate mode directly, without setIndeterminate, so the dash array stays
		// allocated.
		if(indeterminate) {
			indeterminate = false;
			removeCallbacks(indeterminateTask);
		}
		progressX = (int) (contentWidth * (this.progress / 100f) + paddingLeft);
		invalidate();
	}

	public ProgressBarView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
