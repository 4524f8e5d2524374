// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

import io.objectbox.relation.ToMany;

import java.io.Closeable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Writes entities of one type. The generated subclasses hand each property value to the collect
 * calls under its property id; the call that completes a put stores the collected row under the
 * entity's id, or under a new id when the entity has none yet.
 */
public abstract class Cursor<T> implements Closeable {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;

    private static final Map<Long, Cursor<?>> OPEN_CURSORS = new ConcurrentHashMap<>();

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;
    private Map<Integer, Object> pendingRow;
    private boolean closed;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        OPEN_CURSORS.put(cursor, this);
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    private static Cursor<?> open(long cursor) {
        Cursor<?> found = OPEN_CURSORS.get(cursor);
        if (found == null) {
            throw new IllegalStateException("Cursor " + cursor + " is closed");
        }
        return found;
    }

    private Map<Integer, Object> row(int flags) {
        if ((flags & PUT_FLAG_FIRST) != 0 || pendingRow == null) {
            pendingRow = new HashMap<>();
        }
        return pendingRow;
    }

    private static void set(Map<Integer, Object> row, int propertyId, Object value) {
        if (propertyId != 0) {
            row.put(propertyId, value);
        }
    }

    /**
     * The completed row goes straight into the shared in-memory rows, so other threads see it at
     * once and nothing can roll it back. In ObjectBox, a put becomes visible only when its write
     * transaction commits.
     */
    private long finish(long keyIfComplete, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        Map<Integer, Object> row = pendingRow;
        pendingRow = null;
        return boxStoreForEntities.storeRow(entityInfo.getEntityClass(), keyIfComplete, row);
    }

    /**
     * These collect calls are native methods in ObjectBox. Here they copy values into a map under
     * the store lock.
     */
    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        Cursor<?> c = open(cursor);
        synchronized (c.boxStoreForEntities.lock()) {
            Map<Integer, Object> row = c.row(flags);
            set(row, idStr1, valueStr1);
            set(row, idStr2, valueStr2);
            set(row, idStr3, valueStr3);
            set(row, idStr4, valueStr4);
            return c.finish(keyIfComplete, flags);
        }
    }

    /**
     * Int values are kept widened to long and floats widened to double, so reads see those boxed
     * types.
     */
    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idInt1, int valueInt1,
                                        int idInt2, int valueInt2, int idInt3, int valueInt3,
                                        int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        Cursor<?> c = open(cursor);
        synchronized (c.boxStoreForEntities.lock()) {
            Map<Integer, Object> row = c.row(flags);
            set(row, idStr1, valueStr1);
            set(row, idStr2, valueStr2);
            set(row, idStr3, valueStr3);
            set(row, idBA1, valueBA1 != null ? valueBA1.clone() : null);
            set(row, idLong1, valueLong1);
            set(row, idLong2, valueLong2);
            set(row, idLong3, valueLong3);
            set(row, idInt1, (long) valueInt1);
            set(row, idInt2, (long) valueInt2);
            set(row, idInt3, (long) valueInt3);
            set(row, idFloat1, (double) valueFloat1);
            set(row, idDouble1, valueDouble1);
            return c.finish(keyIfComplete, flags);
        }
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        Cursor<?> c = open(cursor);
        synchronized (c.boxStoreForEntities.lock()) {
            Map<Integer, Object> row = c.row(flags);
            set(row, idLong1, valueLong1);
            set(row, idLong2, valueLong2);
            set(row, idLong3, valueLong3);
            set(row, idLong4, valueLong4);
            return c.finish(keyIfComplete, flags);
        }
    }

    /** A cursor of the related entity's box in the same transaction. */
    protected <TARGET> Cursor<TARGET> getRelationTargetCursor(Class<TARGET> targetClass) {
        return boxStoreForEntities.boxFor(targetClass).createCursor(tx);
    }

    /** Writes the additions and removals of a to-many relation through the target's box. */
    protected <TARGET> void checkApplyToManyToDb(List<TARGET> orderedList, Class<TARGET> targetClass) {
        if (orderedList instanceof ToMany) {
            ToMany<TARGET> toMany = (ToMany<TARGET>) orderedList;
            if (toMany.internalCheckApplyToDb()) {
                Cursor<TARGET> targetCursor = getRelationTargetCursor(targetClass);
                try {
                    toMany.internalApplyToDb(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
    }

    /** The number of stored entities of this type, at most maxCount unless that is 0. */
    public long count(long maxCount) {
        // Counts every stored row of the type regardless of this cursor's transaction, unlike
        // ObjectBox, which counts within the cursor's transaction.
        long count = boxStoreForEntities.boxFor(entityInfo.getEntityClass()).count();
        return maxCount > 0 && count > maxCount ? maxCount : count;
    }

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            pendingRow = null;
            OPEN_CURSORS.remove(cursor);
        }
    }
}
