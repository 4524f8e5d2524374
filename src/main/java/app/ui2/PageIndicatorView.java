/*
 * Draws a row of page dots centred horizontally. The selected dot uses tabOnColor and
 * selectedRadius, and the others use tabOffColor and tabRadius. firstX is recomputed from width,
 * spacing and pagesCount on size or count changes. paint, radii and spacing have no setters here
 * and must be assigned by the caller. updateOffset does nothing while paint is null.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class PageIndicatorView extends View {
	
	public Paint paint;
	
	public int tabOnColor;
	public int tabOffColor;
	public int backgroundColor;
	
	public float tabRadius;
	public float selectedRadius;
	public float spacing;
	public float firstX;
	
	public int selectedPage;
	public int pagesCount;
	
	public int width;
	public int height;

	public PageIndicatorView(Context context) {
		super(context);
	}
	
	public final void updateOffset() {
		if(paint == null) {
			return;
		}
		// Centres the row: width 300, spacing 20 and 5 pages give firstX 150 - 10*4 = 110, so the
		// dots sit at 110 to 190.
		firstX = (width / 2) - ((spacing / 2f) * (pagesCount - 1));
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(backgroundColor);
		// paint is used without a null check, so it must be set before the first draw.
		for(int i = 0; i < pagesCount; i++) {
			if(i == selectedPage) {
				paint.setColor(tabOnColor);
				canvas.drawCircle(firstX + (i * spacing), height / 2, selectedRadius, paint);
			}else {
				paint.setColor(tabOffColor);
				canvas.drawCircle(firstX + (i * spacing), height / 2, tabRadius, paint);
			}
		}
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		
		updateOffset();
	}
	
	@Override
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		invalidate();
	}
	
	public void setPagesCount(final int pagesCount) {
		this.pagesCount = pagesCount;
		updateOffset();
		invalidate();
	}

	public void setSelectedPage(final int selectedPage) {
		this.selectedPage = selectedPage;
		invalidate();
	}
	
	public void setTabOffColor(final int color) {
		tabOffColor = color;
		invalidate();
	}
	
	public void setTabOnColor(final int color) {
		tabOnColor = color;
		invalidate();
	}
}
