package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Sets a wake-up alarm at a wall-clock time that fires even while the device idles. An exact
 * alarm is used when asked for and allowed, an inexact one otherwise.
 */
public final class AlarmScheduler {

    private AlarmScheduler() {
    }

    public static void setAlarm(Context context, long triggerAtMillis, PendingIntent operation, boolean exact) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        if (exact && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms())) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        }
    }

    public static void scheduleAlarm(Context context, long triggerAtMillis, PendingIntent operation, boolean exact) {
        setAlarm(context, triggerAtMillis, operation, exact);
    }
}
