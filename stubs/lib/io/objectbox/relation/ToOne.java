// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox.relation;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.exception.DbDetachedException;

import java.io.Serializable;

/**
 * A to-one relation of a source entity. The target id is stored with the source; the target
 * itself is read from its box when first asked for.
 */
public class ToOne<TARGET> implements Serializable {
    private final Object entity;
    private final RelationInfo<Object, TARGET> relationInfo;
    private long targetId;
    private TARGET target;
    private long resolvedTargetId;
    /** Set while the target is being put, so a target relating back here does not put it again. */
    private boolean puttingTarget;

    @SuppressWarnings("unchecked")
    public ToOne(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        if (sourceEntity == null) {
            throw new IllegalArgumentException("No source entity given (null)");
        }
        if (relationInfo == null) {
            throw new IllegalArgumentException("No relation info given (null)");
        }
        this.entity = sourceEntity;
        this.relationInfo = (RelationInfo<Object, TARGET>) relationInfo;
    }

    public RelationInfo<Object, TARGET> getRelationInfo() {
        return relationInfo;
    }

    /** Reads the target from its box, or returns the target set and not yet read back. */
    public TARGET getTarget() {
        long id = targetId;
        synchronized (this) {
            if (resolvedTargetId == id) {
                return target;
            }
        }
        BoxStore store = BoxStore.storeOf(entity);
        if (store == null) {
            throw new DbDetachedException();
        }
        TARGET resolved = store.boxFor(relationInfo.targetInfo.getEntityClass()).get(id);
        synchronized (this) {
            target = resolved;
            resolvedTargetId = id;
        }
        return resolved;
    }

    public synchronized void setTarget(TARGET newTarget) {
        if (newTarget != null) {
            targetId = relationInfo.targetInfo.getIdGetter().getId(newTarget);
        } else {
            targetId = 0;
        }
        target = newTarget;
        resolvedTargetId = targetId;
    }

    public synchronized long getTargetId() {
        return targetId;
    }

    /** Sets the target by id only, as read from the store; the target is read when asked for. */
    public synchronized void setTargetId(long id) {
        targetId = id;
        if (resolvedTargetId != id) {
            target = null;
            resolvedTargetId = id == 0 ? 0 : -1;
        }
    }

    /** True while a target is set whose id this relation doesn't hold yet (a new target, or one given its id later). */
    public synchronized boolean internalRequiresPutTarget() {
        return !puttingTarget && target != null && targetId == 0;
    }

    /** Puts the target through the given cursor and keeps its new id. */
    public void internalPutTarget(Cursor<TARGET> targetCursor) {
        TARGET toPut;
        synchronized (this) {
            toPut = target;
        }
        if (toPut == null) {
            return;
        }
        long id;
        puttingTarget = true;
        try {
            id = targetCursor.put(toPut);
        } finally {
            puttingTarget = false;
        }
        synchronized (this) {
            targetId = id;
            resolvedTargetId = id;
        }
    }

    /**
     * Another ToOne is equal when it is of the same relation with the same target id; an entity
     * is equal when it is this relation's target.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ToOne) {
            ToOne<?> other = (ToOne<?>) obj;
            return relationInfo == other.relationInfo && getTargetId() == other.getTargetId();
        }
        if (obj == null || !relationInfo.targetInfo.getEntityClass().isInstance(obj)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        long otherId = relationInfo.targetInfo.getIdGetter().getId((TARGET) obj);
        long id = getTargetId();
        if (id != 0 && otherId != 0) {
            return id == otherId;
        }
        TARGET current = getTarget();
        return current != null && current.equals(obj);
    }

    @Override
    public int hashCode() {
        long id = getTargetId();
        return (int) (id ^ id >>> 32);
    }
}
