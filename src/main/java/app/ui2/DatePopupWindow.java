package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.chat.util2.AppEnvironment;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.components.CustomTextView;

import java.util.Date;

/**
 * The views, context, mode and instance fields are static, so every instance shares and overwrites
 * them.
 */
public final class DatePopupWindow extends PopupWindow {

    private static final int DATE_ONLY = 2;
    private static final int DAY_AND_TIME = 3;
    private static final int YEAR_TO_DAY = 1;
    public static boolean pendingShow;
    public static Context context;
    public static int mode;
    public static LinearLayout container;
    public static DatePickerView dateView;
    public static RelativeLayout rangeEndLayout;
    public static CustomTextView rangeEndText;
    public static RelativeLayout rangeStartLayout;
    public static CustomTextView rangeStartText;
    public static DatePickerView timeView;
    public Date endDate;
    public Date startDate;
    public static DatePopupWindow instance;
    public DatePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Mode 1 shows the start and end range texts. Mode 2 shows dateView with startDate, and mode 3
     * shows timeView with endDate. Any other value hides the range rows and leaves both pickers
     * unchanged.
     */
    public final void setMode(final int mode) {
        DatePopupWindow.mode = mode;
        Date startDate = this.startDate;
        Date endDate = this.endDate;

        if (mode == YEAR_TO_DAY) {
            dateView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            rangeStartLayout.setVisibility(View.VISIBLE);
            // Both dates are formatted with the same year_to_day_date_format string.
            rangeStartText.setText(AppEnvironment.formatDate
                    (context.getResources().getString(ResourceIds.year_to_day_date_format), startDate));
            rangeEndLayout.setVisibility(View.VISIBLE);
            rangeEndText.setText(AppEnvironment.formatDate
                    (context.getResources().getString(ResourceIds.year_to_day_date_format), endDate));
        }else{
            DatePopupWindow.rangeStartLayout.setVisibility(View.GONE);
            DatePopupWindow.rangeEndLayout.setVisibility(View.GONE);
            if (mode == DATE_ONLY) {
                dateView.setVisibility(View.VISIBLE);
                dateView.setDate(startDate);
                timeView.setVisibility(View.GONE);
            }else if(mode == DAY_AND_TIME) {
                dateView.setVisibility(View.GONE);
                timeView.setVisibility(View.VISIBLE);
                timeView.setDate(endDate);
            }
        }
    }

    @Override
    public final void dismiss(){
        AppEnvironment.hideKeyboard(container);
        super.dismiss();
    }

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y){
        super.showAtLocation(parent, gravity, x, y);
        // Cleared only after the popup has actually been shown.
        pendingShow = false;
    }
}
