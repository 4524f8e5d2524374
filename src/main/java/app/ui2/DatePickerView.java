package app.ui2;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks one day between a first and a last date. Mode 1 stands for the start of a range and
 * answers the beginning of the picked day, mode 2 for its end and answers the end of the day; both
 * are kept within the allowed dates.
 */
public final class DatePickerView extends LinearLayout {

    public final DatePicker picker;
    public Date minDate;
    public Date maxDate;
    public int mode;

    public DatePickerView(final Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.picker = new DatePicker(context);
        addView(this.picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setup(final Date date, final Date minDate, final Date maxDate, final int mode) {
        this.mode = mode;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.picker.setMinDate(minDate.getTime());
        this.picker.setMaxDate(maxDate.getTime());
        setDate(date);
    }

    public void setDate(final Date date) {
        if (date == null) {
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        this.picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public Date getDate() {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(this.picker.getYear(), this.picker.getMonth(), this.picker.getDayOfMonth());
        if (this.mode == 2) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MILLISECOND, -1);
        }
        final Date date = calendar.getTime();
        if (this.minDate != null && date.before(this.minDate)) {
            return new Date(this.minDate.getTime());
        }
        if (this.maxDate != null && date.after(this.maxDate)) {
            return new Date(this.maxDate.getTime());
        }
        return date;
    }
}
