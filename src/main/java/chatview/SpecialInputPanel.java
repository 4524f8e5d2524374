/*
 * Any instance of this popup works on the same static pager, adapter and indicator, which the
 * caller fills before showing it. Selecting a page keeps the shared currentPage and the
 * indicator's dot in step, and a theme event recolours the dots.
 */
package chatview;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.rensator.android.library.messages.ThemeUpdateMessage;

import app.chat.settings.AttachPagerAdapter;
import app.pager.PageChangeListener;
import app.ui2.PageIndicatorView;
import config.ThemeColor;

/**
 * Popup of a chat's special inputs (attachments, location, lifespan), paged with a dot indicator.
 * Its parts are static, shared by every instance, and assigned before the popup is shown.
 */
public final class SpecialInputPanel extends PopupWindow implements PageChangeListener, ThemeUpdateMessage.ThemeUpdateListener {

    public static RelativeLayout contentLayout;
    public static PageIndicatorView pageIndicator;
    public static ViewPager pager;
    public static AttachPagerAdapter adapter;
    /**
     * Static, so the page last selected outlives the instance that saw it.
     */
    public static int currentPage;

    public SpecialInputPanel(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if (pageIndicator != null) {
            pageIndicator.setSelectedPage(position);
        }
    }

    @Override
    public void onEvent(ThemeUpdateMessage message) {
        if (pageIndicator != null) {
            // Posted to the indicator's message queue, so the colour is set on the UI thread
            // whichever thread delivers the event.
            pageIndicator.post(new Runnable() {
                @Override
                public void run() {
                    pageIndicator.setTabOnColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN));
                }
            });
        }
    }
}
