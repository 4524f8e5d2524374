// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

import I2.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the model: a flat buffer holding each entity and the last ids in use.
 */
public class f_2 {
    public final a_2 a = new a_2();
    /** The offsets of the entities built. */
    public final List<Integer> b = new ArrayList<>();
    public Integer c;
    public long d;
    public Integer e;
    public long f;
    public Integer g;
    public long h;

    /** Writes a vector of offsets and returns its offset. */
    public int a(List<Integer> offsets) {
        a.h(4, offsets.size() * 4);
        for (int index = offsets.size() - 1; index >= 0; index--) {
            a.h(4, 0);
            a.a.putInt(a.b -= 4, a.g() + 4 - offsets.get(index));
        }
        a.i(offsets.size());
        return a.g();
    }
}
