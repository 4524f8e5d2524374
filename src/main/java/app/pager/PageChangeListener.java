package app.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager listener that hears only which page was selected. A screen with tabs over its pager
 * hears it as onTabSelected, the others as onPageSelected; an implementer overrides one of the
 * two, and the other hands on to it.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {

    @Override
    default void onPageSelected(int position) {
        onTabSelected(position);
    }

    default void onTabSelected(int position) {
        onPageSelected(position);
    }

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    default void onPageScrollStateChanged(int state) {
    }

    default void onPageReset() {
    }
}
