// Stands in for a file cache of a library that R8 inlined under app names (no served version).
package tracking;

import java.io.File;

import async.TaskDispatcher;
import async.TrackingJob;
import keys.KeyUtils;
import model.CacheItem;

public final class CacheEntryFactory {
    private CacheEntryFactory() {
    }

    public static TrackingJob create(final File cacheDir, final CacheItem item, final TaskDispatcher dispatcher, final Object owner) {
        return new TrackingJob(new File(cacheDir, KeyUtils.keyOf(item)), item, dispatcher, owner);
    }
}
