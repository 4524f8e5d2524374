/*
 * On a tab click, smoothly scrolls the shared static emoji pager to a fixed page, which requires
 * EmojiPopupWindow.pager to be set.
 */
package app.ui2;

import android.view.View;

public final class PagerClickListener implements View.OnClickListener {

	public final int pageIndex;

	public PagerClickListener(int pageIndex) {
		super();
		this.pageIndex = pageIndex;
	}

	@Override
	public final void onClick(View view) {
		EmojiPopupWindow.pager.setCurrentItem(this.pageIndex, true);
	}
}
