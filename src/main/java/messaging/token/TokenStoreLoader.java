/*
 * Callable that builds a PushRegistrar around a shared TokenStore. The store is looked up through
 * the static weak reference in TokenStore.sStore while holding the TokenStore class lock. A new
 * store is created, initialized and published only when the reference is absent or its store has
 * been collected, so concurrent calls share one live store.
 */
package messaging.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import messaging.options.PushOptions;

public final class TokenStoreLoader implements Callable {
    public final Context mContext;
    public final ScheduledExecutorService mExecutor;
    public final FirebaseMessaging mMessaging;
    public final PushConfig mConfig;
    public final PushOptions mOptions;

    public TokenStoreLoader(Context context, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor, FirebaseMessaging firebaseMessaging, PushConfig pushConfig, PushOptions pushOptions) {
        this.mContext = context;
        this.mExecutor = scheduledThreadPoolExecutor;
        this.mMessaging = firebaseMessaging;
        this.mConfig = pushConfig;
        this.mOptions = pushOptions;
    }

    @Override
    public final Object call() {
        TokenStore store;
        // Reuse the shared store while it is still referenced
        synchronized (TokenStore.class) {
            Reference ref = TokenStore.sStore;
            if (ref != null) {
                store = (TokenStore) ref.get();
            } else {
                store = null;
            }
            if (store == null) {
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("com.google.android.gms.appid", 0);
                store = new TokenStore(sharedPreferences, mExecutor);
                // initStore runs before the store is published, so no other caller can get a store
                // whose backing store is still null.
                store.initStore();
                TokenStore.sStore = new WeakReference<>(store);
            }
        }
        return new PushRegistrar(mMessaging, mConfig, store, mOptions, mContext, mExecutor);
    }
}
