package org.bouncycastle.crypto.io;

import android.content.res.Resources;

/**
 * String helpers shared by the app: concatenations, a string resource followed by a separator,
 * and the names the server expects for sort keys and call actions.
 */
public final class a_2 {

    private a_2() {
    }

    public static String i(String first, String second) {
        return first + second;
    }

    public static String j(String first, String second, String third) {
        return first + second + third;
    }

    public static String l(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** Appends the string resource and then the separator. */
    public static StringBuilder w(Resources resources, int resId, StringBuilder builder, String separator) {
        return builder.append(resources.getString(resId)).append(separator);
    }

    /** Sort key 1 orders by name, 2 by date. */
    public static String e(int orderBy) {
        return orderBy == 1 ? "name" : "date";
    }

    /** A distinct intent category suffix for each call action code. */
    public static String B(int action) {
        return Integer.toString(action);
    }
}
