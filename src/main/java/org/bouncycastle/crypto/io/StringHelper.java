package org.bouncycastle.crypto.io;

import android.content.res.Resources;

/**
 * String helpers shared by the app: concatenations, a string resource followed by a separator,
 * and the names the server expects for sort keys and call actions.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String append(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** Appends the string resource and then the separator. */
    public static StringBuilder appendString(Resources resources, int resId, StringBuilder builder, String separator) {
        return builder.append(resources.getString(resId)).append(separator);
    }

    /** Sort key 1 orders by name, 2 by date. */
    public static String sortKey(int orderBy) {
        return orderBy == 1 ? "name" : "date";
    }

    /** A distinct intent category suffix for each call action code. */
    public static String callActionCategory(int action) {
        return Integer.toString(action);
    }
}
