// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

import io.objectbox.exception.DbException;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The store: one box per registered entity. Its rows live in memory, kept per database
 * directory for as long as the process runs, so a store reopened at the same directory sees them
 * again until its files are removed.
 */
public class BoxStore implements Closeable {
    /** The Android context of the last store opened. */
    public static Object context;

    private static final Map<String, Data> FILES = new HashMap<>();
    private static final Set<String> OPEN_FILES = new HashSet<>();
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Class<?>, Optional<Field>> BOX_STORE_FIELDS = new ConcurrentHashMap<>();

    private final String canonicalPath;
    private final Data data;
    private final Map<Class<?>, EntityInfo<?>> entityInfos = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();
    private final ThreadLocal<List<Cursor<?>>> readers = ThreadLocal.withInitial(ArrayList::new);
    private volatile boolean closed;

    /** Rows of every entity type kept for one database directory. */
    private static final class Data {
        final Map<Class<?>, TreeMap<Long, Map<Integer, Object>>> rows = new HashMap<>();
        final Map<Class<?>, Long> lastIds = new HashMap<>();
    }

    public BoxStore(BoxStoreBuilder builder) {
        File directory = builder.directory;
        if (directory == null) {
            throw new IllegalArgumentException("No directory given");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new DbException("Could not create directory: " + directory.getAbsolutePath());
        }
        if (!directory.isDirectory()) {
            throw new DbException("Not a directory: " + directory.getAbsolutePath());
        }
        canonicalPath = getCanonicalPath(directory);
        synchronized (BoxStore.class) {
            if (!OPEN_FILES.add(canonicalPath)) {
                throw new DbException("Another BoxStore is still open for this directory: " + canonicalPath);
            }
            Data existing = FILES.get(canonicalPath);
            if (existing == null) {
                existing = new Data();
                FILES.put(canonicalPath, existing);
            }
            data = existing;
            if (builder.context != null) {
                context = builder.context;
            }
        }
        for (EntityInfo<?> info : builder.entityInfoList) {
            entityInfos.put(info.getEntityClass(), info);
        }
    }

    /** The box of the given entity class. */
    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        checkOpen();
        Box<?> box = boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = (EntityInfo<T>) entityInfos.get(entityClass);
            if (info == null) {
                throw new IllegalArgumentException(entityClass + " is not a known entity");
            }
            box = boxes.computeIfAbsent(entityClass, c -> new Box<>(this, info));
        }
        return (Box<T>) box;
    }

    /** Closes the reader cursors the calling thread still holds. */
    public void closeThreadResources() {
        List<Cursor<?>> held = readers.get();
        for (Cursor<?> reader : held) {
            reader.close();
        }
        held.clear();
    }

    @Override
    public void close() {
        synchronized (BoxStore.class) {
            if (!closed) {
                closed = true;
                OPEN_FILES.remove(canonicalPath);
            }
        }
    }

    public static String getCanonicalPath(File directory) {
        try {
            return directory.getCanonicalPath();
        } catch (IOException e) {
            throw new DbException("Could not verify dir", e);
        }
    }

    /** True while a store is open at the given canonical path. */
    public static synchronized boolean isFileOpen(String canonicalPath) {
        return OPEN_FILES.contains(canonicalPath);
    }

    public static synchronized Object getContext() {
        return context;
    }

    /** Drops the rows kept for the directory and deletes its files, and the directory if asked. */
    public static boolean nativeRemoveDbFiles(String directory, boolean removeDir) {
        synchronized (BoxStore.class) {
            if (OPEN_FILES.contains(directory)) {
                throw new IllegalStateException("Cannot delete files: store is still open");
            }
            FILES.remove(directory);
        }
        File dir = new File(directory);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return !removeDir || !dir.exists() || dir.delete();
    }

    /** The store an entity was put into or read from, kept in its __boxStore field if it has one. */
    public static BoxStore storeOf(Object entity) {
        Optional<Field> field = BOX_STORE_FIELDS.computeIfAbsent(entity.getClass(), BoxStore::findBoxStoreField);
        if (!field.isPresent()) {
            return null;
        }
        try {
            return (BoxStore) field.get().get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException("Cannot read __boxStore of " + entity.getClass().getName(), e);
        }
    }

    static void attach(Object entity, BoxStore store) {
        Optional<Field> field = BOX_STORE_FIELDS.computeIfAbsent(entity.getClass(), BoxStore::findBoxStoreField);
        if (!field.isPresent()) {
            return;
        }
        try {
            field.get().set(entity, store);
        } catch (IllegalAccessException e) {
            throw new DbException("Cannot set __boxStore of " + entity.getClass().getName(), e);
        }
    }

    private static Optional<Field> findBoxStoreField(Class<?> entityClass) {
        for (Class<?> c = entityClass; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("__boxStore");
                field.setAccessible(true);
                return Optional.of(field);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return Optional.empty();
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
    }

    Object lock() {
        return data;
    }

    long nextHandle() {
        return HANDLES.incrementAndGet();
    }

    void addReader(Cursor<?> reader) {
        readers.get().add(reader);
    }

    void removeReader(Cursor<?> reader) {
        readers.get().remove(reader);
    }

    /** The rows of one entity type, by id. Callers hold {@link #lock()}. */
    TreeMap<Long, Map<Integer, Object>> rows(Class<?> entityClass) {
        return data.rows.computeIfAbsent(entityClass, c -> new TreeMap<>());
    }

    /** Stores a row under the given id, or under a new one when id is 0, and returns the id. */
    long storeRow(Class<?> entityClass, long id, Map<Integer, Object> row) {
        checkOpen();
        synchronized (data) {
            long lastId = data.lastIds.getOrDefault(entityClass, 0L);
            if (id == 0) {
                id = lastId + 1;
            }
            if (id > lastId) {
                data.lastIds.put(entityClass, id);
            }
            rows(entityClass).put(id, row);
            return id;
        }
    }
}
