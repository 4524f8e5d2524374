// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox.relation;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.exception.DbDetachedException;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A to-many relation: the targets whose backlink to-one points at the source entity. Read from
 * the target box on first use; additions and removals are written when the source is put.
 */
public class ToMany<TARGET> extends AbstractList<TARGET> implements Serializable {
    private final Object entity;
    private final RelationInfo<Object, TARGET> relationInfo;
    private List<TARGET> entities;
    private final List<TARGET> added = new ArrayList<>();
    private final List<TARGET> removed = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public ToMany(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        if (sourceEntity == null) {
            throw new IllegalArgumentException("No source entity given (null)");
        }
        if (relationInfo == null) {
            throw new IllegalArgumentException("No relation info given (null)");
        }
        this.entity = sourceEntity;
        this.relationInfo = (RelationInfo<Object, TARGET>) relationInfo;
    }

    private synchronized List<TARGET> ensureEntities() {
        if (entities == null) {
            long sourceId = relationInfo.sourceInfo.getIdGetter().getId(entity);
            if (sourceId == 0) {
                entities = new ArrayList<>();
            } else {
                BoxStore store = BoxStore.storeOf(entity);
                if (store == null) {
                    throw new DbDetachedException();
                }
                // Targets are read only through the backlink id property of the target box;
                // ObjectBox also supports to-many relations stored without a backlink, which this
                // stub neither reads nor writes.
                entities = store.boxFor(relationInfo.targetInfo.getEntityClass())
                        .getBacklinkTargets(relationInfo.targetIdProperty, sourceId);
            }
        }
        return entities;
    }

    @Override
    public synchronized TARGET get(int index) {
        return ensureEntities().get(index);
    }

    @Override
    public synchronized int size() {
        return ensureEntities().size();
    }

    @Override
    public synchronized void add(int index, TARGET object) {
        ensureEntities().add(index, object);
        if (!removeSame(removed, object)) {
            added.add(object);
        }
        modCount++;
    }

    @Override
    public synchronized TARGET remove(int index) {
        TARGET object = ensureEntities().remove(index);
        if (!removeSame(added, object)) {
            removed.add(object);
        }
        modCount++;
        return object;
    }

    @Override
    public synchronized TARGET set(int index, TARGET object) {
        TARGET old = remove(index);
        add(index, object);
        return old;
    }

    private static <T> boolean removeSame(List<T> list, T object) {
        for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
            if (it.next() == object) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** True when additions or removals wait to be written. */
    public synchronized boolean internalCheckApplyToDb() {
        return !added.isEmpty() || !removed.isEmpty();
    }

    /**
     * Points the backlink of each added target at the source and of each removed target at
     * nothing, and puts those targets through the given cursor.
     */
    public void internalApplyToDb(Cursor<TARGET> targetCursor) {
        List<TARGET> toLink;
        List<TARGET> toUnlink;
        synchronized (this) {
            toLink = new ArrayList<>(added);
            toUnlink = new ArrayList<>(removed);
            added.clear();
            removed.clear();
        }
        long sourceId = relationInfo.sourceInfo.getIdGetter().getId(entity);
        for (TARGET target : toLink) {
            ToOne<Object> backlink = relationInfo.backlinkToOneGetter.getToOne(target);
            if (backlink.getTargetId() != sourceId) {
                backlink.setTarget(entity);
                targetCursor.put(target);
            } else if (relationInfo.targetInfo.getIdGetter().getId(target) == 0) {
                targetCursor.put(target);
            }
        }
        for (TARGET target : toUnlink) {
            ToOne<Object> backlink = relationInfo.backlinkToOneGetter.getToOne(target);
            if (backlink.getTargetId() == sourceId) {
                backlink.setTarget(null);
                if (relationInfo.targetInfo.getIdGetter().getId(target) != 0) {
                    targetCursor.put(target);
                }
            }
        }
    }
}
