// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The entities of one type. Puts run the entity's generated cursor; reads build a new entity
 * from the stored row, setting each property's field (through its converter where it has one)
 * and each to-one's target id.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;
    private final Class<T> entityClass;
    private final Map<Integer, PropertyConverter> converters = new HashMap<>();
    private final Map<String, Field> fields = new HashMap<>();
    private final List<Field> toOneFields = new ArrayList<>();
    private Constructor<T> constructor;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
        this.entityClass = entityInfo.getEntityClass();
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || fields.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
                if (field.getType() == ToOne.class) {
                    toOneFields.add(field);
                }
            }
        }
        for (Property property : entityInfo.getAllProperties()) {
            if (property.converterClass != null) {
                converters.put(property.id, property.newConverter());
            }
        }
    }

    Cursor<T> createCursor(Transaction tx) {
        return entityInfo.getCursorFactory().createCursor(tx, store.nextHandle(), store);
    }

    /**
     * Nothing here commits the transaction: the row is in the shared store as soon as the cursor's
     * put returns. In ObjectBox, a put runs in a write transaction that is committed before other
     * readers see it.
     */
    public long put(T entity) {
        synchronized (store.lock()) {
            Cursor<T> cursor = createCursor(new Transaction(store));
            try {
                return cursor.put(entity);
            } finally {
                cursor.close();
            }
        }
    }

    /** Ties the entity to this store, so its relations can be read. */
    public void attach(T entity) {
        BoxStore.attach(entity, store);
    }

    public T get(long id) {
        synchronized (store.lock()) {
            Map<Integer, Object> row = store.rows(entityClass).get(id);
            return row != null ? read(id, row) : null;
        }
    }

    /** The entities of the given ids that are stored, in the order of the ids. */
    public ArrayList<T> get(long[] ids) {
        ArrayList<T> list = new ArrayList<>(ids.length);
        synchronized (store.lock()) {
            for (long id : ids) {
                T entity = get(id);
                if (entity != null) {
                    list.add(entity);
                }
            }
        }
        return list;
    }

    public ArrayList<T> getAll() {
        return find(row -> true, null);
    }

    /**
     * Package-private in this stub, while ObjectBox's Box.count() is public.
     */
    long count() {
        synchronized (store.lock()) {
            return store.rows(entityClass).size();
        }
    }

    public boolean remove(T entity) {
        long id = entityInfo.getIdGetter().getId(entity);
        synchronized (store.lock()) {
            return store.rows(entityClass).remove(id) != null;
        }
    }

    public void remove(Collection<T> entities) {
        synchronized (store.lock()) {
            for (T entity : entities) {
                remove(entity);
            }
        }
    }

    /** Removes every entity of this type. */
    public void removeAll() {
        synchronized (store.lock()) {
            store.rows(entityClass).clear();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** A cursor for reading; hand it back through {@link #releaseReader(Cursor)}. */
    public Cursor<T> getReader() {
        Cursor<T> reader = createCursor(new Transaction(store));
        store.addReader(reader);
        return reader;
    }

    public void releaseReader(Cursor<T> reader) {
        store.removeReader(reader);
        reader.close();
    }

    /** Runs the callable while no other thread reads or writes the store. */
    public <R> R callLocked(java.util.concurrent.Callable<R> callable) throws Exception {
        synchronized (store.lock()) {
            return callable.call();
        }
    }

    /** The targets whose backlink id property holds the given source id, by id. */
    public List<T> getBacklinkTargets(Property backlinkIdProperty, long sourceId) {
        return find(entry -> {
            Object value = entry.getValue().get(backlinkIdProperty.id);
            return value instanceof Number && ((Number) value).longValue() == sourceId;
        }, null);
    }

    /** The stored value of a property in a row: the id, or what the cursor collected. */
    public static Object value(Property property, long id, Map<Integer, Object> row) {
        return property.isId ? Long.valueOf(id) : row.get(property.id);
    }

    /**
     * Reads the matching entities, ordered by the comparator over (id, row) or else by id.
     */
    public ArrayList<T> find(Predicate<Map.Entry<Long, Map<Integer, Object>>> condition,
                             Comparator<Map.Entry<Long, Map<Integer, Object>>> order) {
        ArrayList<T> list = new ArrayList<>();
        synchronized (store.lock()) {
            List<Map.Entry<Long, Map<Integer, Object>>> matches = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> entry : store.rows(entityClass).entrySet()) {
                if (condition.test(entry)) {
                    matches.add(entry);
                }
            }
            if (order != null) {
                matches.sort(order);
            }
            for (Map.Entry<Long, Map<Integer, Object>> entry : matches) {
                list.add(read(entry.getKey(), entry.getValue()));
            }
        }
        return list;
    }

    /**
     * This stub needs a no-argument constructor and sets fields by reflection, so an entity class
     * with only an all-properties constructor fails here with a DbException. ObjectBox can also
     * build entities through such a constructor.
     */
    private T read(long id, Map<Integer, Object> row) {
        T entity;
        try {
            if (constructor == null) {
                constructor = entityClass.getDeclaredConstructor();
                constructor.setAccessible(true);
            }
            entity = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DbException("Cannot create " + entityClass.getName(), e);
        }
        for (Property property : entityInfo.getAllProperties()) {
            Object value = value(property, id, row);
            PropertyConverter converter = converters.get(property.id);
            if (converter != null) {
                value = converter.convertToEntityProperty(value);
            }
            Field field = fields.get(property.name);
            if (field == null) {
                if (property.isRelationId) {
                    continue;
                }
                throw new DbException(entityClass.getName() + " has no field " + property.name);
            }
            setField(entity, field, value);
        }
        try {
            for (Field field : toOneFields) {
                ToOne<?> toOne = (ToOne<?>) field.get(entity);
                if (toOne != null) {
                    Object targetId = row.get(relationOf(toOne).targetIdProperty.id);
                    toOne.setTargetId(targetId instanceof Number ? ((Number) targetId).longValue() : 0);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException("Cannot read relation of " + entityClass.getName(), e);
        }
        BoxStore.attach(entity, store);
        return entity;
    }

    private static io.objectbox.relation.RelationInfo<?, ?> relationOf(ToOne<?> toOne) {
        return toOne.getRelationInfo();
    }

    private static void setField(Object entity, Field field, Object value) {
        Class<?> type = field.getType();
        try {
            if (value == null) {
                if (!type.isPrimitive()) {
                    field.set(entity, null);
                }
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(entity, ((Number) value).longValue() != 0);
            } else if (type == long.class || type == Long.class) {
                field.set(entity, ((Number) value).longValue());
            } else if (type == int.class || type == Integer.class) {
                field.set(entity, ((Number) value).intValue());
            } else if (type == short.class || type == Short.class) {
                field.set(entity, ((Number) value).shortValue());
            } else if (type == byte.class || type == Byte.class) {
                field.set(entity, ((Number) value).byteValue());
            } else if (type == float.class || type == Float.class) {
                field.set(entity, ((Number) value).floatValue());
            } else if (type == double.class || type == Double.class) {
                field.set(entity, ((Number) value).doubleValue());
            } else if (type == Date.class && value instanceof Number) {
                field.set(entity, new Date(((Number) value).longValue()));
            } else if (value instanceof byte[]) {
                field.set(entity, ((byte[]) value).clone());
            } else {
                field.set(entity, value);
            }
        } catch (IllegalAccessException | IllegalArgumentException | ClassCastException e) {
            throw new DbException("Cannot set " + field.getDeclaringClass().getName() + "." + field.getName(), e);
        }
    }
}
