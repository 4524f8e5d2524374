// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects what a store is opened with: its directory, the Android context and the entities.
 */
public class BoxStoreBuilder {
    /** The database directory. */
    public File directory;
    /** The directory the database directory is made in. */
    public File baseDirectory;
    /** The name of the database directory. */
    public String name;
    /** The Android context. */
    public Object context;
    /** The most readers open at once. */
    public int maxReaders;

    final byte[] model;
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
        if (model == null) {
            throw new IllegalArgumentException("Model may not be null");
        }
        this.model = model;
    }

    /** Registers an entity. */
    public BoxStoreBuilder entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
        return this;
    }

    /** The "objectbox" directory inside the app's files directory. */
    public static File getAndroidBaseDir(Object context) {
        File filesDir = ((android.content.Context) context).getFilesDir();
        if (filesDir == null) {
            throw new IllegalStateException("Android files dir is null");
        }
        return new File(filesDir, "objectbox");
    }
}
