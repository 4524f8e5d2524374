// Stands in for a file cache of a library that R8 inlined under app names (no served version).
package caching;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import async.TaskDispatcher;
import async.TrackingJob;
import model.CacheItem;

public final class CacheHolder {
    public static final class Source {
        public final Map<String, CacheItem> cache = new HashMap<>();
    }

    public static final class Worker {
        public final TaskDispatcher dispatcher;

        public Worker(final TaskDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }
    }

    public final Object lock = new Object();
    public final Source source = new Source();
    public final Map<String, CacheItem> entries = new HashMap<>();
    public final Map<String, TrackingJob> values = new HashMap<>();
    public final File cacheDir;
    public final Worker executor;

    public CacheHolder(final File cacheDir, final Worker executor) {
        this.cacheDir = cacheDir;
        this.executor = executor;
    }
}
