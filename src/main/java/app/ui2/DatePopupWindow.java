/*
 * Popup window for choosing a date range that switches between two formatted range rows and two
 * date pickers. setMode reads this instance's startDate and endDate but writes through static
 * views. Those statics and activity must therefore be assigned before it is called. showAtLocation
 * clears the static pendingShow flag after showing, and dismiss hides the keyboard for
 * contentLayout before closing.
 */
package app.ui2;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.chat.util2.AppEnvironment;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.components.CustomTextView;

import java.util.Date;

/**
 * The views, activity, mode and current fields are static, so every instance shares and overwrites
 * them.
 */
public final class DatePopupWindow extends PopupWindow {

    private static final int DATE_ONLY = 2;
    private static final int DAY_AND_TIME = 3;
    private static final int YEAR_TO_DAY = 1;
    /**
     * Cleared after each showAtLocation. Nothing in this class sets it.
     */
    public static boolean pendingShow;
    public static Activity activity;
    public static DatePopupWindow current;
    public static boolean confirmed;
    public static int mode;
    public static LinearLayout contentLayout;
    public static DatePickerView startDatePicker;
    public static RelativeLayout secondRow;
    public static CustomTextView secondSelector;
    public static RelativeLayout firstRow;
    public static CustomTextView firstSelector;
    public static DatePickerView endDatePicker;
    /**
     * Read by setMode at call time, so they must be set before changing mode. A null date is
     * passed straight on to formatDate or setDate.
     */
    public Date endDate;
    public Date startDate;
    public DatePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Mode 1 shows the start and end range texts. Mode 2 shows startDatePicker with startDate, and mode 3
     * shows endDatePicker with endDate. Any other value hides the range rows and leaves both pickers
     * unchanged.
     */
    public final void setMode(final int mode) {
        // Stored before any view changes, so the static mode holds the last value passed, unknown
        // values included.
        DatePopupWindow.mode = mode;
        Date startDate = this.startDate;
        Date endDate = this.endDate;

        if (mode == YEAR_TO_DAY) {
            startDatePicker.setVisibility(View.GONE);
            endDatePicker.setVisibility(View.GONE);
            firstRow.setVisibility(View.VISIBLE);
            // Both rows use the same format resource, looked up through the static activity, which
            // must be non-null here.
            firstSelector.setText(AppEnvironment.formatDate
                    (activity.getResources().getString(ResourceIds.year_to_day_date_format), startDate));
            secondRow.setVisibility(View.VISIBLE);
            secondSelector.setText(AppEnvironment.formatDate
                    (activity.getResources().getString(ResourceIds.year_to_day_date_format), endDate));
        }else{
            DatePopupWindow.firstRow.setVisibility(View.GONE);
            DatePopupWindow.secondRow.setVisibility(View.GONE);
            if (mode == DATE_ONLY) {
                startDatePicker.setVisibility(View.VISIBLE);
                startDatePicker.setDate(startDate);
                endDatePicker.setVisibility(View.GONE);
            }else if(mode == DAY_AND_TIME) {
                startDatePicker.setVisibility(View.GONE);
                endDatePicker.setVisibility(View.VISIBLE);
                endDatePicker.setDate(endDate);
            }
        }
    }

    @Override
    public final void dismiss(){
        // Hides the soft keyboard tied to the shared contentLayout before the window closes.
        AppEnvironment.hideKeyboard(contentLayout);
        super.dismiss();
    }

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y){
        super.showAtLocation(parent, gravity, x, y);
        // Reset only after the superclass call returns, so if showing throws, the flag stays set.
        pendingShow = false;
    }
}
