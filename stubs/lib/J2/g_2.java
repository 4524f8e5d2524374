// Stands in for ObjectBox (in-memory store; the native library is not available here).
package J2;

import io.objectbox.internal.ToManyGetter;

import java.util.List;

/**
 * ToManyGetter with the target type named too.
 */
public interface g_2<SOURCE, TARGET> extends ToManyGetter<SOURCE> {
    @Override
    List<TARGET> getToMany(SOURCE object);
}
