// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox.model;

import I2.a_2;

/**
 * An id paired with its uid, written as a struct.
 */
public final class IdUid {
    private IdUid() {
    }

    public static int createIdUid(a_2 builder, int id, long uid) {
        builder.h(8, 16);
        builder.a.putLong(builder.b -= 8, uid);
        builder.b -= 4;
        builder.a.putInt(builder.b -= 4, id);
        return builder.g();
    }
}
