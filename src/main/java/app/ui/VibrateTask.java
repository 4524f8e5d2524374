/*
 * Drives vibration for a CallNotifyActivity: type 0 vibrates unless the ringer is silent and
 * re-posts itself every 1500 ms, and any other type finishes the activity.
 */
package app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;

import app.util.VibrationUtils;

import com.rensator.messenger.CallNotifyActivity;

public final class VibrateTask implements Runnable {
    public final int type;
    public final CallNotifyActivity activity;

    public VibrateTask(CallNotifyActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CallNotifyActivity cn = this.activity;
                // The vibrator service and the effect are fetched once and cached on the activity.
                if (cn.vibrator == null) cn.vibrator = (Vibrator) cn.getSystemService(Context.VIBRATOR_SERVICE);
                // In silent mode, or without a vibrator or audio manager, no vibration starts, but
                // the step below still reschedules.
                if ((cn.vibrator != null) && (cn.audioManager != null) && (cn.audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)) {
                    // API 26 and up use a VibrationEffect built from the pattern; older versions
                    // pass repeat index 1, which repeats the pattern from its second entry.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (cn.vibrationEffect == null) cn.vibrationEffect = VibrationUtils.createEffect(cn.vibratePattern);
                        cn.vibrator.vibrate(cn.vibrationEffect);
                    } else {
                        //noinspection deprecation
                        cn.vibrator.vibrate(cn.vibratePattern, 1);
                    }
                }
                Handler h = cn.handler3;
                // One cached runnable is reused for every later post, so removing it from handler3
                // stops the loop.
                if (cn.vibrateRunnable == null) cn.vibrateRunnable = new VibrateTask(cn, 0);
                h.postDelayed(cn.vibrateRunnable, 1500);
                break;
            default:
                this.activity.finish();
                break;
        }
    }
}
