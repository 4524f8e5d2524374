// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.exception.DbException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * A built query: finds the entities that meet all its conditions, in its order, else by id.
 */
public class Query<T> {
    /** A comparator over entities to sort the results by; queries built here have none. */
    public final Comparator<T> comparator = null;

    private final Box<T> box;
    private final List<Predicate<Map.Entry<Long, Map<Integer, Object>>>> conditions;
    private final Comparator<Map.Entry<Long, Map<Integer, Object>>> order;

    Query(Box<T> box, List<Predicate<Map.Entry<Long, Map<Integer, Object>>>> conditions,
          Comparator<Map.Entry<Long, Map<Integer, Object>>> order) {
        this.box = box;
        this.conditions = conditions;
        this.order = order;
    }

    private boolean matches(Map.Entry<Long, Map<Integer, Object>> entry) {
        for (Predicate<Map.Entry<Long, Map<Integer, Object>>> condition : conditions) {
            if (!condition.test(entry)) {
                return false;
            }
        }
        return true;
    }

    public List<T> find() {
        return box.find(this::matches, order);
    }

    /** The results from offset on, at most limit of them unless limit is 0. */
    public List<T> find(long offset, long limit) {
        List<T> all = find();
        int from = (int) Math.min(offset, all.size());
        int to = limit > 0 ? (int) Math.min(from + limit, all.size()) : all.size();
        return new ArrayList<>(all.subList(from, to));
    }

    public T findFirst() {
        List<T> all = find();
        return all.isEmpty() ? null : all.get(0);
    }

    /** Runs the callable while no other thread writes to the store, and returns its result. */
    public <R> R a(Callable<R> callable) {
        try {
            return box.callLocked(callable);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException("Callable threw exception", e);
        }
    }
}
