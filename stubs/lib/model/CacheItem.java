// Stands in for a file cache of a library that R8 inlined under app names (no served version).
package model;

public final class CacheItem {
    public final String id;
    public final long expiresAt; // milliseconds, 0 for never

    public CacheItem(final String id, final long expiresAt) {
        this.id = id;
        this.expiresAt = expiresAt;
    }

    public final boolean isValid() {
        return expiresAt == 0L || expiresAt > System.currentTimeMillis();
    }
}
