// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

import io.objectbox.model.IdUid;

/**
 * Builds one property of a model entity.
 */
public class e_2 {
    private final String name;
    private final String targetEntityName;
    private final String virtualTarget;
    private final int type;
    private int id;
    private long uid;
    private int indexId;
    private long indexUid;
    /** The property's flags. */
    public int f;

    e_2(String name, String targetEntityName, String virtualTarget, int type) {
        this.name = name;
        this.targetEntityName = targetEntityName;
        this.virtualTarget = virtualTarget;
        this.type = type;
    }

    public e_2 c(int id, long uid) {
        this.id = id;
        this.uid = uid;
        return this;
    }

    public e_2 b(int flags) {
        this.f = flags;
        return this;
    }

    /** Marks the property as indexed. */
    public e_2 a() {
        this.f |= 8;
        return this;
    }

    public e_2 d(int indexId, long indexUid) {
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
        buffer.a(3, f);
        buffer.b(5, targetOffset);
        buffer.b(7, virtualOffset);
        buffer.d(0, IdUid.createIdUid(buffer, id, uid));
        if (indexId != 0) {
            buffer.d(4, IdUid.createIdUid(buffer, indexId, indexUid));
        }
        return buffer.f();
    }
}
