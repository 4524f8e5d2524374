// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

import I2.a_2;

import io.objectbox.model.IdUid;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the model: a flat buffer holding each entity and the last ids in use.
 */
public class ModelBuilder {
    public final a_2 fbb = new a_2();
    /** The offsets of the entities built. */
    public final List<Integer> entityOffsets = new ArrayList<>();
    public Integer lastEntityId;
    public long lastEntityUid;
    public Integer lastIndexId;
    public long lastIndexUid;
    public Integer lastRelationId;
    public long lastRelationUid;

    /** Writes a vector of offsets and returns its offset. */
    public int createVector(List<Integer> offsets) {
        fbb.h(4, offsets.size() * 4);
        for (int index = offsets.size() - 1; index >= 0; index--) {
            fbb.h(4, 0);
            fbb.a.putInt(fbb.b -= 4, fbb.g() + 4 - offsets.get(index));
        }
        fbb.i(offsets.size());
        return fbb.g();
    }

    /**
     * Builds one entity of the model.
     */
    public static class EntityBuilder {
        private final ModelBuilder model;
        private final String name;
        private final List<PropertyBuilder> properties = new ArrayList<>();
        private int id;
        private long uid;
        private int lastPropertyId;
        private long lastPropertyUid;
        private boolean building;

        public EntityBuilder(ModelBuilder model, String name) {
            this.model = model;
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            this.id = id;
            this.uid = uid;
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            this.lastPropertyId = id;
            this.lastPropertyUid = uid;
            return this;
        }

        /** Starts the properties. */
        public void d() {
            building = true;
        }

        public PropertyBuilder property(String name, String targetEntityName, String virtualTarget, int type) {
            if (!building) {
                throw new IllegalStateException("Properties must be started first");
            }
            PropertyBuilder property = new PropertyBuilder(name, targetEntityName, virtualTarget, type);
            properties.add(property);
            return property;
        }

        /** Ends the entity and adds it to the model. */
        public void entityDone() {
            building = false;
            I2.a_2 buffer = model.fbb;
            List<Integer> propertyOffsets = new ArrayList<>();
            for (PropertyBuilder property : properties) {
                propertyOffsets.add(property.write(buffer));
            }
            int propertiesOffset = model.createVector(propertyOffsets);
            int nameOffset = buffer.e(name);
            buffer.l(4);
            buffer.b(1, nameOffset);
            buffer.b(3, propertiesOffset);
            buffer.d(0, IdUid.createIdUid(buffer, id, uid));
            buffer.d(2, IdUid.createIdUid(buffer, lastPropertyId, lastPropertyUid));
            model.entityOffsets.add(buffer.f());
        }
    }

    /**
     * Builds one property of a model entity.
     */
    public static class PropertyBuilder {
        private final String name;
        private final String targetEntityName;
        private final String virtualTarget;
        private final int type;
        private int id;
        private long uid;
        private int indexId;
        private long indexUid;
        /** The property's flags. */
        public int flags;

        PropertyBuilder(String name, String targetEntityName, String virtualTarget, int type) {
            this.name = name;
            this.targetEntityName = targetEntityName;
            this.virtualTarget = virtualTarget;
            this.type = type;
        }

        public PropertyBuilder id(int id, long uid) {
            this.id = id;
            this.uid = uid;
            return this;
        }

        public PropertyBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        /** Marks the property as indexed. */
        public PropertyBuilder a() {
            this.flags |= 8;
            return this;
        }

        public PropertyBuilder indexId(int indexId, long indexUid) {
            this.indexId = indexId;
            this.indexUid = indexUid;
            return this;
        }

        int write(I2.a_2 buffer) {
            int nameOffset = buffer.e(name);
            int targetOffset = targetEntityName != null ? buffer.e(targetEntityName) : 0;
            int virtualOffset = virtualTarget != null ? buffer.e(virtualTarget) : 0;
            buffer.l(8);
            buffer.b(1, nameOffset);
            buffer.a(2, type);
            buffer.a(3, flags);
            buffer.b(5, targetOffset);
            buffer.b(7, virtualOffset);
            buffer.d(0, IdUid.createIdUid(buffer, id, uid));
            if (indexId != 0) {
                buffer.d(4, IdUid.createIdUid(buffer, indexId, indexUid));
            }
            return buffer.f();
        }
    }
}
