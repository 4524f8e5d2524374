package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.emoji.AnalyticsTracker;

/**
 * One receiver for three broadcasts, chosen by type: 0 tracks the headset plug state, 1 hands a
 * TrustKit pin validation report to the analytics tracker, 2 flags changed application
 * restrictions so the next resume reads them again.
 */
public final class ReportReceiver extends BroadcastReceiver {

    public static boolean headsetPlugged;
    public static boolean restrictionsChanged;

    public final int type;

    public ReportReceiver(int type) {
        this.type = type;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0:
                if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                    headsetPlugged = intent.getIntExtra("state", 0) == 1;
                }
                break;
            case 1:
                final Object report = intent.getSerializableExtra("Report");
                if (report != null && AnalyticsTracker.instance != null) {
                    AnalyticsTracker.instance.report(report.toString());
                }
                break;
            default:
                restrictionsChanged = true;
                break;
        }
    }
}
