/*
 * Base Android service that sets up process-wide resources for the chat client and ties the
 * account manager's connection to network changes. onCreate creates a wake lock and, once per
 * process, a handler thread whose looper is exposed statically, then obtains the AccountManager
 * and PreferenceStore and registers a connectivity receiver. The receiver restarts sync on a
 * background thread when the active network's state changes and logs out when no active network is
 * left; onDestroy also logs out on a background thread and unregisters the receiver. Static
 * helpers let other code keep the CPU awake for at most ten minutes.
 */
package com.rensator.android.library;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import java.util.regex.Pattern;

import app.chat.util2.AppEnvironment;
import app.emoji.PreferenceStore;
import helpers.StringUtils;

public abstract class RensatorService extends Service {
    protected AccountManager rensatorClient;
    PreferenceStore mPreferences;
    private static final String SERVICE_THREAD_NAME = StringUtils.concat("RensatorService", ".Thread");

    private static final String TAG = "RensatorService";

    /**
     * Volatile because onCreate writes it and other threads may read it through getServiceLooper;
     * it stays null until the first onCreate.
     */
    private static volatile Looper sServiceLooper = null;

    /**
     * Static and shared by all instances; each onCreate replaces it when a PowerManager is
     * available.
     */
    private static PowerManager.WakeLock sWakeLock = null;

    /**
     * Declares no members; onBind hands every client the single instance held in mBinder.
     */
    public class LocalBinder extends Binder {
    }
    private final IBinder mBinder = new LocalBinder();
    // Reconnects when the network state changes and logs out when no network is left.
    private final BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        // Snapshot of the last network event; the -1 values mean no active network was seen, so
        // the first event with an active network counts as a change.
        private boolean connected = false;
        private boolean networkAvailable = false;
        private int networkSubtype = -1;
        private int networkType = -1;

        @Override
        public final void onReceive(Context context, Intent intent) {
            NetworkInfo activeNetworkInfo;
            Pattern pattern = AppEnvironment.PATTERN;
            // A missing ConnectivityManager is handled the same as having no active network, which
            // leads to logout.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                activeNetworkInfo = null;
            } else {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (activeNetworkInfo != null) {
                boolean isAvailable = activeNetworkInfo.isAvailable();
                boolean isConnected = activeNetworkInfo.isConnected();
                int type = activeNetworkInfo.getType();
                int subtype = activeNetworkInfo.getSubtype();
                // Sync restarts only when availability, connection, type or subtype differs from
                // the snapshot, so repeated broadcasts for the same network do nothing.
                if (this.networkAvailable != isAvailable || this.connected != isConnected || this.networkType != type || this.networkSubtype != subtype) {
                    new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            // Skipped until stored credentials exist; startSync gets the manager's
                            // current reconnecting flag.
                            if (RensatorService.this.mPreferences != null && RensatorService.this.mPreferences.hasCredentials() && RensatorService.this.rensatorClient != null) {
                                AccountManager accountManager = RensatorService.this.rensatorClient;
                                accountManager.startSync(accountManager.reconnecting);
                            }
                        }
                    }).start();
                }
                // The snapshot is updated whether or not a change was seen.
                this.networkAvailable = isAvailable;
                this.connected = isConnected;
                this.networkType = type;
                this.networkSubtype = subtype;
                return;
            }
            // Reset to the starting values so the next active network always triggers a sync.
            this.networkAvailable = false;
            this.connected = false;
            this.networkType = -1;
            this.networkSubtype = -1;
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    if (RensatorService.this.rensatorClient != null) {
                        // Both logout paths in this class lock the manager, so they never run at
                        // the same time.
                        synchronized (RensatorService.this.rensatorClient) {
                            RensatorService.this.rensatorClient.logout(false);
                        }
                    }
                }
            }).start();
        }
    };

    /**
     * Acquires only when not already held, with a 600000 ms (ten-minute) timeout, so the lock
     * lapses even without releaseWakeLock; before onCreate has created a lock this does nothing.
     */
    public static synchronized void acquireWakeLock() {
        PowerManager.WakeLock wakeLock = sWakeLock;
        if (wakeLock != null && !wakeLock.isHeld()) {
            sWakeLock.acquire(600000L);
        }
    }

    /**
     * Null until some instance's onCreate has run.
     */
    public static Looper getServiceLooper() {
        return sServiceLooper;
    }

    /**
     * The isHeld check matters because Android throws when releasing a lock that is not held.
     */
    public static synchronized void releaseWakeLock() {
        PowerManager.WakeLock wakeLock = sWakeLock;
        if (wakeLock != null && wakeLock.isHeld()) {
            sWakeLock.release();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager powerManager = (PowerManager) getSystemService("power");
        if (powerManager != null) {
            sWakeLock = powerManager.newWakeLock(1, "RensatorService WakeLock");
        }
        // One service thread per process: the XMPP managers keep handlers on its looper.
        if (sServiceLooper == null) {
            HandlerThread handlerThread = new HandlerThread(SERVICE_THREAD_NAME);
            handlerThread.start();
            sServiceLooper = handlerThread.getLooper();
        }
        // Set before the receiver is registered, since the receiver's threads read both fields.
        this.rensatorClient = AccountManager.getInstance(this);
        this.mPreferences = PreferenceStore.getInstance(this);
        // The connectivity action is a sticky broadcast, so registering usually delivers the
        // current state at once and fills the first snapshot.
        registerReceiver(this.mConnReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onDestroy() {
        // Logout runs on its own thread so onDestroy returns without waiting for it.
        AccountManager accountManager = this.rensatorClient;
        if (accountManager != null) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    AccountManager client = RensatorService.this.rensatorClient;
                    synchronized (client) {
                        client.logout(false);
                    }
                }
            }).start();
        }
        // Balances the registration made in onCreate; the logout thread may still be running after
        // this returns.
        unregisterReceiver(this.mConnReceiver);
        super.onDestroy();
    }
}
