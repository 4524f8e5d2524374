/*
 * Thin entry points for building two-entry request parameter maps and for going on after a
 * database error. Every method forwards to StringUtils, so the map and error behaviour is decided
 * there.
 */
package helpers;

import app.store.DatabaseCache;
import io.objectbox.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Request parameters with two keys and their values; the first argument, where there is one, is
 * the API client that will send them.
 */
public final class MapUtil {

    private MapUtil() {
    }

    /**
     * The client argument is not used; only the two key and value pairs reach the map, and equal
     * keys leave one entry holding the second value.
     */
    public static <V> HashMap<String, V> params(final Object client, final String firstKey, final Object firstValue,
                                                final String secondKey, final Object secondValue) {
        return StringUtils.mapOf(firstKey, firstValue, secondKey, secondValue);
    }

    /**
     * Same as params; the client is not used.
     */
    public static <V> HashMap<String, V> hashMapOf(final Object client, final String firstKey, final Object firstValue,
                                                   final String secondKey, final Object secondValue) {
        return StringUtils.mapOf(firstKey, firstValue, secondKey, secondValue);
    }

    public static <V> HashMap<String, V> requestParams(final Object client, final String firstKey, final Object firstValue,
                                                       final String secondKey, final Object secondValue) {
        return StringUtils.mapOf(firstKey, firstValue, secondKey, secondValue);
    }

    public static <V> HashMap<String, V> newHashMap(final Object client, final String firstKey, final Object firstValue,
                                                    final String secondKey, final Object secondValue) {
        return StringUtils.mapOf(firstKey, firstValue, secondKey, secondValue);
    }

    /**
     * Values are cast to V without a check, so a wrong V fails only where the caller reads a value
     * as V.
     */
    public static <V> HashMap<String, V> mapOf(final String firstKey, final Object firstValue,
                                               final String secondKey, final Object secondValue) {
        return StringUtils.mapOf(firstKey, firstValue, secondKey, secondValue);
    }

    /**
     * The cache handles the error and the caller goes on with an empty list.
     */
    public static <T> ArrayList<T> handleListError(final DatabaseCache database, final DbException e) {
        // Each call returns a new list, so callers may add to it.
        return StringUtils.emptyAfterError(database, e);
    }
}
