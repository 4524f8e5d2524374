/*
 * Base for full-screen popups. An inflated layout is wrapped in a RelativeLayout that fills a
 * PopupWindow, and that backdrop uses ActionClickListener action 0, so a tap outside the content
 * closes the popup unless dismissible is false. The shown flag is reset by show and set by the
 * click branches before dismissal.
 */
package app.clicks;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.chat.util2.AppEnvironment;

import app.ui.ColorIds;
import app.ui.DimenIds;

public abstract class BasePopup {

    /**
     * The smaller of the configured maximum and the screen width; for example, a 1200 px maximum
     * on a 1080 px screen gives 1080.
     */
    public final int maxWidth;

    public final View anchor;
    /**
     * inflate with a root attaches the layout and returns that root, so this holds the backdrop
     * group and not the layout's own top view.
     */
    public final View contentView;
    public final PopupWindow popupWindow;

    public boolean dismissible;
    public boolean shown;

    public Activity activity;

    public BasePopup(Context context, View anchor, boolean withBackground, int layoutResourceId) {
        this.anchor = anchor;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        final int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        final int maxContentWidth = context.getResources()
                .getDimensionPixelSize(DimenIds.popup_window_max_width);
        this.maxWidth = Math.min(maxContentWidth, widthPixels);

        this.dismissible = true;
        this.shown = false;

        final RelativeLayout popupViewGroup = new RelativeLayout(context);
        if (withBackground) {
            popupViewGroup.setBackgroundResource(ColorIds.panel_shade);
        }
        popupViewGroup.setOnClickListener(
                new ActionClickListener(0, this)
        );
        popupViewGroup.setId(View.generateViewId());

        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            this.contentView = inflater.inflate(layoutResourceId, popupViewGroup);
        } else {
            // Without an inflater, a detached empty View stands in for the content, so the popup
            // shows only the backdrop.
            this.contentView = new View(context);
        }
        // The -1 sizes mean MATCH_PARENT, so the backdrop covers the whole window.
        this.popupWindow = new PopupWindow(popupViewGroup, -1, -1);
    }

    public void dismiss() {
        this.popupWindow.dismiss();
    }

    public final void setDismissListener(PopupWindow.OnDismissListener listener) {
        this.popupWindow.setOnDismissListener(listener);
    }

    public void show() {
        this.shown = false;

        int showY = 0;
        final Activity popupActivity = this.activity;
        if (popupActivity != null) {
            // Without an activity the offset stays 0; otherwise the popup starts below the status
            // bar.
            showY = AppEnvironment.getStatusBarHeight(popupActivity);
        }
        try {
            // If the anchor's window token is invalid, the exception is swallowed and the popup is
            // not shown.
            this.popupWindow.showAtLocation(this.anchor, Gravity.TOP | Gravity.LEFT, 0, showY);
        } catch (WindowManager.BadTokenException exception) {
        }
    }
}
