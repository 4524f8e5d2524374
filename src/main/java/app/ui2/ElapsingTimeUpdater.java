/*
 * Turns an ElapsingTimeView's date into text, in one of three modes chosen by kind. Kind 0 writes
 * the prefix, how long ago the date was, and the suffix. Kind 1 writes the prefix, the time
 * remaining until the date followed by a "time left" string, and the suffix. The default kind
 * redraws through refreshText and then reposts this same instance on the view. Its delay shrinks
 * as the date nears the current time, so one runnable keeps the view current until the date is
 * more than a week away.
 */
package app.ui2;

import android.content.Context;
import android.text.format.DateUtils;

import app.chat.util.ChatHelper;
import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.components.ElapsingTimeView;

import java.util.Date;

public final class ElapsingTimeUpdater implements Runnable {

    public final int kind;

    public final ElapsingTimeView view;

    public ElapsingTimeUpdater(ElapsingTimeView view, int kind) {
        super();
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(this.view.prefix);
                Context context = this.view.context;
                Date date = this.view.date;
                long currentTimeMillis = System.currentTimeMillis();
                long time = date.getTime();
                // j is the elapsed time in milliseconds. A future date makes j negative, so it
                // lands in the under-30-seconds branch.
                long j = currentTimeMillis - time;
                String string;
                // Thresholds are 30 s, 1 min, 24 h (86 400 000 ms) and 7 days (604 800 000 ms).
                // For example, j = 90 000 is past the first two, so it is formatted as a relative
                // span at minute resolution.
                if (j < 30000L) {
                    string = context.getResources().getString(ResourceIds.elapsed_under_30_seconds);
                } else if (j < 60000L) {
                    string = context.getResources().getString(ResourceIds.elapsed_under_1_minute);
                } else if (j < 86400000L) {
                    string = DateUtils.getRelativeTimeSpanString(time, currentTimeMillis, 60000L, 0).toString();
                } else if (j < 604800000L) {
                    // Between one and seven days the elapsed time is always below the 31 449 600
                    // 000 ms (364-day) transition argument, so DateUtils gives a relative day
                    // phrase joined with the clock time.
                    string = DateUtils.getRelativeDateTimeString(context, time, 60000L, 31449600000L, 0).toString();
                } else {
                    // Anything a week or older uses the app's own relative date formatter.
                    string = ChatHelper.formatRelativeDateTime(context.getResources(), date);
                }
                stringBuilder.append(string);
                this.view.setText(stringBuilder.append(this.view.suffix).toString());
                return;
            }
            case 1: {
                String prefix = this.view.prefix;
                Context context = this.view.context;
                Date date = this.view.date;
                long currentTimeMillis = System.currentTimeMillis();
                // Remaining time is the date minus now. It turns negative once the date has passed
                // and is handed unchanged to formatDuration.
                long j = date.getTime() - currentTimeMillis;
                String string = context.getResources().getString(ResourceIds.time_left_suffix);
                String formatDuration = ChatHelper.formatDuration(context.getResources(), j);
                String string2 = formatDuration + " " + string;
                String string5 = this.view.suffix;
                this.view.setText((prefix + string2) + string5);
                return;
            }
            default: {
                ElapsingTimeView elapsingTimeView2 = this.view;
                // Text is redrawn before the next delay is chosen, so each tick shows the current
                // value.
                elapsingTimeView2.refreshText();
                // Here age is negative when the date lies in the future.
                long age = System.currentTimeMillis() - elapsingTimeView2.date.getTime();
                // Past and future dates share the same distance thresholds; the sign of age only
                // matters below two minutes.
                long absAge = Math.abs(age);
                // Dates more than a week away are not refreshed anymore; closer dates are refreshed more often
                if (absAge > 604800000L) {
                    return;
                }
                long delay;
                // Traces: 3 days away waits 1 day, 2 hours waits 1 hour, 5 minutes waits 1 minute.
                // A future date 90 s away waits 1 s, so the countdown ticks each second, while a
                // past date 90 s old waits 1 minute. Under a minute, future dates wait 1 s and
                // past ones 30 s.
                if (absAge > 86400000L) {
                    delay = 86400000L;
                } else if (absAge > 3600000L) {
                    delay = 3600000L;
                } else if (absAge > 60000L) {
                    if (age >= 0L || absAge >= 120000L) {
                        delay = 60000L;
                    } else {
                        delay = 1000L;
                    }
                } else if (age < 0L) {
                    delay = 1000L;
                } else {
                    delay = 30000L;
                }
                // Within this method the repost chain ends only through the one-week return above.
                elapsingTimeView2.postDelayed(this, delay);
                return;
            }
        }
    }
}
