// Stands in for Play Core's lazy provider (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package core;

import java.util.function.Supplier;

public final class Lazy {
    private final Supplier<?> supplier;
    private Object value;

    public Lazy(final Supplier<?> supplier) {
        this.supplier = supplier;
    }

    public final synchronized Object get() {
        if (value == null) value = supplier.get();
        return value;
    }
}
