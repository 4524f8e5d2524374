// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

import java.util.HashSet;
import java.util.Set;

public final class SessionTracker {
    public final Set<Integer> failed = new HashSet<>();

    public final synchronized void fail(final int sessionId) {
        failed.add(sessionId);
    }
}
