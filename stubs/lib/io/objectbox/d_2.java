// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

import io.objectbox.model.IdUid;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one entity of the model.
 */
public class d_2 {
    private final f_2 model;
    private final String name;
    private final List<e_2> properties = new ArrayList<>();
    private int id;
    private long uid;
    private int lastPropertyId;
    private long lastPropertyUid;
    private boolean building;

    public d_2(f_2 model, String name) {
        this.model = model;
        this.name = name;
    }

    public d_2 e(int id, long uid) {
        this.id = id;
        this.uid = uid;
        return this;
    }

    public d_2 f(int id, long uid) {
        this.lastPropertyId = id;
        this.lastPropertyUid = uid;
        return this;
    }

    /** Starts the properties. */
    public void d() {
        building = true;
    }

    public e_2 g(String name, String targetEntityName, String virtualTarget, int type) {
        if (!building) {
            throw new IllegalStateException("Properties must be started first");
        }
        e_2 property = new e_2(name, targetEntityName, virtualTarget, type);
        properties.add(property);
        return property;
    }

    /** Ends the entity and adds it to the model. */
    public void c() {
        building = false;
        I2.a_2 buffer = model.a;
        List<Integer> propertyOffsets = new ArrayList<>();
        for (e_2 property : properties) {
            propertyOffsets.add(property.write(buffer));
        }
        int propertiesOffset = model.a(propertyOffsets);
        int nameOffset = buffer.e(name);
        buffer.l(4);
        buffer.b(1, nameOffset);
        buffer.b(3, propertiesOffset);
        buffer.d(0, IdUid.createIdUid(buffer, id, uid));
        buffer.d(2, IdUid.createIdUid(buffer, lastPropertyId, lastPropertyUid));
        model.b.add(buffer.f());
    }
}
