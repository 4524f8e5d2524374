// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package actions;

import android.os.Bundle;

import java.util.concurrent.Callable;

import assetpacks.SessionStore;

/**
 * Kind 1 records the session state in the bundle and tells whether it named a session.
 */
public final class SessionAction implements Callable<Object> {
    public final int kind;
    public final SessionStore store;
    public final Bundle bundle;

    public SessionAction(final int kind, final SessionStore store, final Bundle bundle) {
        this.kind = kind;
        this.store = store;
        this.bundle = bundle;
    }

    @Override
    public final Object call() {
        return store.update(bundle);
    }
}
