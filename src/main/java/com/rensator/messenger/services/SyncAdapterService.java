/*
 * Hands the system the binder of one SyncAdapter shared by every instance of this service.
 * onCreate, which runs before onBind, creates that adapter when none exists yet.
 */
package com.rensator.messenger.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import common.messenger.app.adapter.SyncAdapter;

/** Service that binds the sync adapter */
public class SyncAdapterService extends Service {

    public static final String TAG = SyncAdapterService.class.getSimpleName();

    public static SyncAdapter syncAdapter;

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Locking on the static TAG string keeps the null check and the creation from interleaving
        // between instances.
        synchronized (TAG) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }
}
