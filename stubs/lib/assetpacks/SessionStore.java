// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class SessionStore {
    public final Map<Integer, Bundle> sessions = new HashMap<>();

    public final synchronized Object runLocked(final Callable<Object> action) {
        try {
            return action.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final Object call(final Callable<Object> action) {
        return runLocked(action);
    }

    // Records the session a status bundle names; false when it names none.
    public final synchronized boolean update(final Bundle bundle) {
        final int sessionId = bundle.getInt("session_id", -1);
        if (sessionId < 0) return false;
        sessions.put(sessionId, bundle);
        return true;
    }
}
