// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Builds a query from conditions on stored values, all of which must hold, and orderings.
 * Properties with a converter are compared by their stored (converted) value.
 */
public class QueryBuilder<T> {
    /** Order flag: descending. */
    public static final int DESCENDING = 1;

    private final Box<T> box;
    private final List<Predicate<Map.Entry<Long, Map<Integer, Object>>>> conditions = new ArrayList<>();
    private Comparator<Map.Entry<Long, Map<Integer, Object>>> order;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    private QueryBuilder<T> where(Property property, Predicate<Object> test) {
        conditions.add(entry -> test.test(Box.value(property, entry.getKey(), entry.getValue())));
        return this;
    }

    /** Joins the conditions before and after it; all conditions must hold. */
    public QueryBuilder<T> and() {
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions), order);
    }

    public QueryBuilder<T> equal(Property property, long value) {
        return where(property, stored -> stored instanceof Number && ((Number) stored).longValue() == value);
    }

    /** Compares ignoring case. */
    public QueryBuilder<T> equal(Property property, String value) {
        return where(property, stored -> stored instanceof String && ((String) stored).equalsIgnoreCase(value));
    }

    public QueryBuilder<T> equal(Property property, boolean value) {
        return equal(property, value ? 1 : 0);
    }

    /** The property has no value. */
    public QueryBuilder<T> isNull(Property property) {
        return where(property, stored -> stored == null);
    }

    /** The property has a value. */
    public QueryBuilder<T> notNull(Property property) {
        return where(property, stored -> stored != null);
    }

    /** The date is the given one or after it. */
    public QueryBuilder<T> greaterOrEqual(Property property, Date value) {
        return where(property, stored -> stored instanceof Number && ((Number) stored).longValue() >= value.getTime());
    }

    /** The date is after the given one. */
    public QueryBuilder<T> greater(Property property, Date value) {
        return where(property, stored -> stored instanceof Number && ((Number) stored).longValue() > value.getTime());
    }

    /**
     * Orders by the property, ascending or, with flag {@link #DESCENDING}, descending; values
     * missing come first in ascending order. A later ordering decides between equal values of
     * an earlier one; the id decides last.
     */
    public QueryBuilder<T> order(Property property, int flags) {
        Comparator<Map.Entry<Long, Map<Integer, Object>>> next = (left, right) ->
                compareValues(Box.value(property, left.getKey(), left.getValue()),
                        Box.value(property, right.getKey(), right.getValue()));
        if ((flags & DESCENDING) != 0) {
            next = next.reversed();
        }
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object left, Object right) {
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        if (left instanceof Number && right instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        if (left instanceof String && right instanceof String) {
            return ((String) left).compareToIgnoreCase((String) right);
        }
        return ((Comparable<Object>) left).compareTo(right);
    }
}
