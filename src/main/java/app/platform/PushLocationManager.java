/*
 * Keeps one process-wide instance with two jobs: sending the push token to the server and
 * answering one-off location requests. For the token, fetchPushToken takes a partial wake lock and
 * fetches the token on a worker thread. sendPushToken then stores the token encrypted and starts a
 * sync task, but only if the token changed or 12 hours have passed and credentials exist. For
 * location, requestLocation answers from a cached fix when one exists; otherwise it queues the
 * request and listens to GPS with a five-minute timeout. onLocationChanged delivers fixes to
 * queued requests, and onProviderDisabled fails them all.
 */
package app.platform;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.messages.ExceptionMessage;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import app.chat.settings.TaskRunnable;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;

import app.ui2.ActionRunnable;
import app.ui2.PendingLocationRequest;


public final class PushLocationManager implements LocationListener {
    /**
     * Shared by getInstance, so only the context passed on the first call is kept and later
     * contexts are ignored.
     */
    public static PushLocationManager instance = null;
    private static final long HOUR = 3600000;
    public static PowerManager.WakeLock wakeLock = null;
    /**
     * 600,000 ms. The lock is acquired with this timeout, so it lapses on its own after ten
     * minutes even if no release call comes.
     */
    private static final long WAKE_LOCK_AWAKE_TIME = 10 * 60000;
    /**
     * Twelve hours, which is 43,200,000 ms, between server syncs of an unchanged token.
     */
    private static final long TOKEN_SYNC_TIME = 12 * HOUR;

    public LocationManager locationManager;
    /**
     * Requests waiting for a live GPS fix. The list is raw, so each entry is cast on use.
     */
    public ArrayList pendingRequests;
    public Handler handler;
    public ActionRunnable locationTimeoutTask;
    public final Context context;
    public final ChatManager2 settings;
    public final PreferenceStore pushStore;
    /**
     * Time of the last sync in ms. A value of 0 forces the next sendPushToken to sync, because the
     * current time minus 0 exceeds 12 hours.
     */
    public long lastTokenSyncTime;

    public PushLocationManager(Context context) {
        this.context = context;
        this.settings = ChatManager2.getInstance(context);

        this.pushStore = PreferenceStore.getInstance(context);

        this.lastTokenSyncTime = 0;
    }

    public static PushLocationManager getInstance(final Context context) {
        if(instance == null) {
            instance = new PushLocationManager(context);
        }
        return instance;
    }

    /**
     * Returns without taking the wake lock when push is disabled. It is synchronized on this
     * instance together with sendPushToken and updateWakeLock.
     */
    public synchronized void fetchPushToken() {
        if(AppEnvironment.isPushDisabled()) {
            return;
        }

        updateWakeLock(true);
        // Request the push token on a worker thread; the token is passed on to sendPushToken
        final FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // blockingGetToken blocks until the token arrives, so it runs off the caller's thread
        // while the wake lock keeps the CPU awake.
        new Thread(() -> sendPushToken(messaging.blockingGetToken())).start();
    }

    /**
     * Both initialize and start only refresh the push token.
     */
    public void initialize() {
        fetchPushToken();
    }

    public void start() {
        fetchPushToken();
    }

    /**
     * Each provider that throws SecurityException triggers onLocationFailed, and the search then
     * goes on to the next provider, so one request can receive several callbacks.
     */
    public void requestLocation(PendingLocationRequest pendingLocationRequest) {
        if(locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        if(locationManager == null) {
            pendingLocationRequest.onLocationFailed();
            return;
        }

        Location lastKnownLocation = null;

        // Providers are tried in the order passive, network, GPS; each later one is asked only
        // while no fix has been found.
        if(locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
            try {
                lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
            catch(SecurityException e) {
                EventDispatcher.getInstance().dispatch(new ExceptionMessage(e));
                pendingLocationRequest.onLocationFailed();
            }
        }

        if(lastKnownLocation == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            try {
                lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            catch(SecurityException e) {
                EventDispatcher.getInstance().dispatch(new ExceptionMessage(e));
                pendingLocationRequest.onLocationFailed();
            }
        }

        if(lastKnownLocation == null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            try {
                lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            catch(SecurityException e) {
                EventDispatcher.getInstance().dispatch(new ExceptionMessage(e));
                pendingLocationRequest.onLocationFailed();
            }
        }

        // A cached fix of any age is accepted as the answer.
        if(lastKnownLocation != null) {
            pendingLocationRequest.onLocationReceived(lastKnownLocation);
            return;
        }

        if(locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        if(locationManager == null) {
            pendingLocationRequest.onLocationFailed();
            return;
        }

        // Live updates use GPS only, so with GPS off the request fails at once even if the network
        // provider is on.
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //Show message while location is requested
            ChatHelper.showToastWithOptions(pendingLocationRequest.chatView.activity, ResourceIds.requesting_location, false, pendingLocationRequest.chatView.keyboardOpen);

            // The request is queued before updates are registered, so the first fix already finds
            // it.
            pendingRequests.add(pendingLocationRequest);

            if(locationTimeoutTask == null) {
                // One timeout runnable is reused for all requests. Each new request posts it
                // again, and a single removeCallbacks drops every pending post.
                locationTimeoutTask = new ActionRunnable(11, this);
            }
            // 5 * 60000 = 300,000 ms, which is five minutes.
            handler.postDelayed(locationTimeoutTask, 5 * 60000);

            try {
                // minTime 0 and minDistance 0 ask for every update the provider produces.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            }
            catch(SecurityException e) {
                EventDispatcher.getInstance().dispatch(new ExceptionMessage(e));
                // The request is dequeued so that a failed registration leaves nothing waiting.
                pendingRequests.remove(pendingLocationRequest);
                pendingLocationRequest.onLocationFailed();
            }
        }
        else {
            pendingLocationRequest.onLocationFailed();
        }
    }

    /**
     * A token that differs from the decrypted stored one is saved encrypted, and lastTokenSyncTime
     * is reset to 0 so the token is sent regardless of the 12-hour window.
     */
    public synchronized void sendPushToken(final String fcmToken) {
        if(fcmToken == null || fcmToken.isEmpty()) {
            updateWakeLock(false);
            return;
        }

        final String savedPushToken = pushStore.getString(".push_token", "");

        if(!fcmToken.equals(ChatHelper.decryptGeneral(savedPushToken))) {
            pushStore.putString(".push_token", ChatHelper.encryptGeneral(fcmToken));
            lastTokenSyncTime = 0;
        }

        // For example, an unchanged token last synced 3 hours ago gives 3h < 12h, so the method
        // returns and releases the lock.
        if(System.currentTimeMillis() - lastTokenSyncTime < TOKEN_SYNC_TIME) {
            updateWakeLock(false);
            return;
        }

        // Without credentials nothing is sent, but the token stays stored for a later call.
        if(!pushStore.hasCredentials()) {
            updateWakeLock(false);
            return;
        }

        // The lock is not released on this path. It stays held until it is released elsewhere or
        // its ten-minute timeout ends.
        new Thread(new TaskRunnable(27, this, fcmToken)).start();
    }

    /**
     * Acquiring skips a lock that is already held, and releasing skips one that is not held, so
     * repeated calls need no pairing and one release frees the lock.
     */
    public synchronized void updateWakeLock(boolean acquire) {
        if(acquire) {
            if(wakeLock == null) {
                if(context != null) {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    if(pm != null) {
                        // The lock is created once and reused. If the context or PowerManager is
                        // null, no lock is taken.
                        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "b");
                    }
                }
            }

            if(wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire(WAKE_LOCK_AWAKE_TIME);
            }
        }
        else {
            if(wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Any fix cancels the timeout, even if some requests remain queued.
        if(locationTimeoutTask != null) {
            handler.removeCallbacks(locationTimeoutTask);
        }

        if(location == null || pendingRequests == null) return;

        // Finished requests are collected and removed after the loop, because removing them while
        // iterating would throw ConcurrentModificationException.
        ArrayList completedRequests = new ArrayList();

        //Provide location
        for(Object pending : pendingRequests) {
            // A return of true marks the request as done; false keeps it queued for the next fix.
            if(((PendingLocationRequest)pending).onLocationReceived(location)) {
                completedRequests.add(pending);
            }
        }

        if(!completedRequests.isEmpty()) {
            pendingRequests.removeAll(completedRequests);
        }

        // Updates stop only once no request remains.
        if(pendingRequests.isEmpty()) {
            try {
                locationManager.removeUpdates(this);
            }
            catch(SecurityException e) {
                EventDispatcher.getInstance().dispatch(new ExceptionMessage(e));
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case LocationProvider.AVAILABLE:
                break;
            case LocationProvider.OUT_OF_SERVICE:
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                break;
            default:
                String.valueOf(status);
                break;
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {

        // Any provider being disabled, not only GPS, stops updates and fails every queued request.
        try {
            locationManager.removeUpdates(this);
        }
        catch(SecurityException e) {
            EventDispatcher.getInstance().dispatch(new ExceptionMessage(e));
        }

        if(pendingRequests == null) return;

        for(Object pending : pendingRequests) {
            ((PendingLocationRequest)pending).onLocationFailed();
        }

        // The queue is cleared after all callbacks have run, so each request is told exactly once
        // here.
        pendingRequests.clear();
    }
}
