// Stands in for ObjectBox (in-memory store; the native library is not available here).
package M2;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;

/**
 * RelationInfo under another name.
 */
public class b_2<SOURCE, TARGET> extends RelationInfo<SOURCE, TARGET> {
    public b_2(EntityInfo<SOURCE> sourceInfo, EntityInfo<TARGET> targetInfo, Property targetIdProperty,
               ToOneGetter<SOURCE> toOneGetter) {
        super(sourceInfo, targetInfo, targetIdProperty, toOneGetter);
    }

    public b_2(EntityInfo<SOURCE> sourceInfo, EntityInfo<TARGET> targetInfo, ToManyGetter<SOURCE> toManyGetter,
               Property backlinkIdProperty, ToOneGetter<TARGET> backlinkToOneGetter) {
        super(sourceInfo, targetInfo, toManyGetter, backlinkIdProperty, backlinkToOneGetter);
    }
}
