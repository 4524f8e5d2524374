// Stands in for a file cache of a library that R8 inlined under app names (no served version).
package async;

import java.io.File;

import model.CacheItem;

public final class TrackingJob {
    public final File file;
    public final CacheItem item;
    public final TaskDispatcher dispatcher;
    public final Object owner;

    public TrackingJob(final File file, final CacheItem item, final TaskDispatcher dispatcher, final Object owner) {
        this.file = file;
        this.item = item;
        this.dispatcher = dispatcher;
        this.owner = owner;
    }
}
