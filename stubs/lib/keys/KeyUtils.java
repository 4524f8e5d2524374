// Stands in for a file cache of a library that R8 inlined under app names (no served version).
package keys;

import model.CacheItem;

public final class KeyUtils {
    private KeyUtils() {
    }

    public static String keyOf(final CacheItem item) {
        return item.id;
    }
}
