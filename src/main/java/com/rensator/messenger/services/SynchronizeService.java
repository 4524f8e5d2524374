package com.rensator.messenger.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import b.c.c.c_2;

/** Service that performs synchronization work */
public class SynchronizeService extends c_2 {

    public static final String TAG = SynchronizeService.class.getSimpleName();

    /** Enqueue a synchronization job */
    public static synchronized void startSync(Context context) {
        // The intent carries no extras, so the work is identified by the component alone.
        Intent intent = new Intent();
        ComponentName component = new ComponentName(context, SynchronizeService.class);
        // The lock is held while the enqueuer is obtained and used, so concurrent calls cannot
        // interleave.
        synchronized (c_2.g) {
            c_2.h_2 enqueuer = c_2.b(context, component, true, 1);
            enqueuer.b(1);
            enqueuer.a(intent);
        }
    }
}
