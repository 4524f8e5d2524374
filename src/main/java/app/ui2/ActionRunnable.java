package app.ui2;

import android.location.LocationManager;

import app.platform.PushLocationManager;

/**
 * Timed steps of the location requests. Kind 11 ends a GPS request that got no fix in time: the
 * updates stop and every queued request fails.
 */
public final class ActionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11:
                ((PushLocationManager) target).onProviderDisabled(LocationManager.GPS_PROVIDER);
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
