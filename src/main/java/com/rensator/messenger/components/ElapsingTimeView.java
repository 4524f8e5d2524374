package com.rensator.messenger.components;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Date;

import app.ui2.ElapsingTimeUpdater;

/**
 * Text that keeps a date current: mode 1 shows the time elapsed since the date, mode 2 the time
 * left until it. The text is refreshed more often the closer the date is.
 */
public class ElapsingTimeView extends CustomTextView {

    public Date date;
    public int mode;
    public String prefix;
    public String suffix;
    public ElapsingTimeUpdater updater;

    public ElapsingTimeView(Context context) {
        super(context);
        this.prefix = "";
        this.suffix = "";
    }

    public ElapsingTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.prefix = "";
        this.suffix = "";
    }

    public void setTime(Date date, int mode) {
        this.date = date;
        this.mode = mode;
        if (this.updater == null) {
            this.updater = new ElapsingTimeUpdater(this, 2);
        } else {
            removeCallbacks(this.updater);
        }
        if (date == null) {
            setText(this.prefix + this.suffix);
            return;
        }
        this.updater.run();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
        refreshText();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
        refreshText();
    }

    public final void refreshText() {
        if (this.date == null) {
            return;
        }
        new ElapsingTimeUpdater(this, this.mode == 2 ? 1 : 0).run();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.updater != null) {
            removeCallbacks(this.updater);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that comes back on screen picks its refresh cycle up again.
        if (this.date != null && this.updater != null) {
            removeCallbacks(this.updater);
            this.updater.run();
        }
    }
}
