// Stands in for ObjectBox (in-memory store; the native library is not available here).
package J2;

import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.ToOne;

/**
 * ToOneGetter with the target type named too.
 */
public interface h_2<SOURCE, TARGET> extends ToOneGetter<SOURCE> {
    @Override
    ToOne<TARGET> getToOne(SOURCE object);
}
