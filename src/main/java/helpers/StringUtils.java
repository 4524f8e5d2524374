/*
 * Static helpers in three groups: joining strings through one private builder(parts), two-entry
 * parameter maps through mapOf, and database-error recovery through emptyAfterError. The many
 * public names in each group forward unchanged to that shared method, so changing it changes every
 * alias.
 */
package helpers;

import app.store.DatabaseCache;
import io.objectbox.exception.DbException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

/**
 * Small helpers for joining texts, building request parameters and going on after a database
 * error.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Joins the parts in order with no separator; a null part shows up as the text null, as
     * StringBuilder.append does, and no parts give an empty string.
     */
    public static String concat(final String... parts) {
        return builder(parts).toString();
    }

    /**
     * The fixed-arity and alias forms forward to concat or builder unchanged; concatThree("a",
     * "b", "c") gives "abc".
     */
    public static String concatTwo(final String first, final String second) {
        return concat(first, second);
    }

    public static String concatThree(final String first, final String second, final String third) {
        return concat(first, second, third);
    }

    public static String concatAll(final String... parts) {
        return concat(parts);
    }

    public static String join(final String... parts) {
        return concat(parts);
    }

    public static String append(final String text, final String suffix) {
        return concat(text, suffix);
    }

    /**
     * Returns the builder itself rather than a string, so callers can keep appending, for example
     * through appendAndBuild.
     */
    public static StringBuilder newBuilder(final String... parts) {
        return builder(parts);
    }

    public static StringBuilder builderOf(final String... parts) {
        return builder(parts);
    }

    public static StringBuilder createBuilder(final String... parts) {
        return builder(parts);
    }

    public static StringBuilder startWith(final String... parts) {
        return builder(parts);
    }

    public static StringBuilder startBuilder(final String... parts) {
        return builder(parts);
    }

    /**
     * Appends the int in decimal and then the suffix, and returns the whole text; the given
     * builder is changed as well. A builder holding "id", with 7 and ".png", gives "id7.png".
     */
    public static String appendAndBuild(final StringBuilder builder, final int value, final String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /**
     * A new builder on each call, so returned builders never share state.
     */
    private static StringBuilder builder(final String... parts) {
        final StringBuilder builder = new StringBuilder();
        for(final String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /**
     * Decodes as UTF-8 whatever the platform default is; malformed byte sequences become
     * replacement characters instead of failing.
     */
    public static String bytesToString(final byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * For a value the caller computes only for its side effect.
     */
    public static void discard(final Object value) {
    }

    /**
     * Returns true when the collection changed; for a set, items already present add nothing.
     */
    @SafeVarargs
    public static <T> boolean addAll(final Collection<? super T> collection, final T... items) {
        return Collections.addAll(collection, items);
    }

    // Request parameters: two keys with their values. The first argument is the API client that
    // will send them.

    public static <V> HashMap<String, V> paramsOf(final Object client, final String firstKey, final Object firstValue,
                                                  final String secondKey, final Object secondValue) {
        // The client argument is not used here; only the two pairs go into the map.
        return mapOf(firstKey, firstValue, secondKey, secondValue);
    }

    public static <V> HashMap<String, V> createParams(final Object client, final String firstKey, final Object firstValue,
                                                      final String secondKey, final Object secondValue) {
        return mapOf(firstKey, firstValue, secondKey, secondValue);
    }

    public static <V> HashMap<String, V> createParams(final String firstKey, final Object firstValue,
                                                      final String secondKey, final Object secondValue) {
        return mapOf(firstKey, firstValue, secondKey, secondValue);
    }

    public static <V> HashMap<String, V> buildMap(final Object client, final String firstKey, final Object firstValue,
                                                  final String secondKey, final Object secondValue) {
        return mapOf(firstKey, firstValue, secondKey, secondValue);
    }

    public static <V> HashMap<String, V> buildParams(final Object client, final String firstKey, final Object firstValue,
                                                     final String secondKey, final Object secondValue) {
        return mapOf(firstKey, firstValue, secondKey, secondValue);
    }

    public static <V> HashMap<String, V> checkedMapOf(final Object client, final String firstKey, final Object firstValue,
                                                      final String secondKey, final Object secondValue) {
        return mapOf(firstKey, firstValue, secondKey, secondValue);
    }

    public static <V> HashMap<String, V> hashMapOf(final String firstKey, final Object firstValue,
                                                   final String secondKey, final Object secondValue) {
        return mapOf(firstKey, firstValue, secondKey, secondValue);
    }

    /**
     * The casts to V are unchecked because the type is erased, so a wrong V shows up only as a
     * ClassCastException where the caller reads a value. With equal keys the second put overwrites
     * the first, leaving one entry.
     */
    @SuppressWarnings("unchecked")
    public static <V> HashMap<String, V> mapOf(final String firstKey, final Object firstValue,
                                               final String secondKey, final Object secondValue) {
        final HashMap<String, V> map = new HashMap<>();
        map.put(firstKey, (V) firstValue);
        map.put(secondKey, (V) secondValue);
        return map;
    }

    // After a database error: the cache handles it and the caller goes on with an empty list.

    public static <T> ArrayList<T> emptyAfterError(final DatabaseCache database, final DbException e) {
        // The cache handles the exception first; if handleDbException throws, no list is returned.
        database.handleDbException(e);
        // A new mutable list on each call, so callers may add to it without touching a shared one.
        return new ArrayList<>();
    }

    /**
     * These recovery names all forward to emptyAfterError with the same database and exception.
     */
    public static <T> ArrayList<T> emptyOnError(final DatabaseCache database, final DbException e) {
        return emptyAfterError(database, e);
    }

    public static <T> ArrayList<T> emptyListOnError(final DatabaseCache database, final DbException e) {
        return emptyAfterError(database, e);
    }

    public static <T> ArrayList<T> emptyListAfterError(final DatabaseCache database, final DbException e) {
        return emptyAfterError(database, e);
    }

    public static <T> ArrayList<T> onQueryError(final DatabaseCache database, final DbException e) {
        return emptyAfterError(database, e);
    }

    public static <T> ArrayList<T> handleQueryError(final DatabaseCache database, final DbException e) {
        return emptyAfterError(database, e);
    }

    public static <T> ArrayList<T> recoverFromDbException(final DatabaseCache database, final DbException e) {
        return emptyAfterError(database, e);
    }
}
