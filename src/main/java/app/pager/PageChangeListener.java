package app.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager listener that hears only which page was selected.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    default void onPageScrollStateChanged(int state) {
    }

    default void onPageReset() {
    }
}
