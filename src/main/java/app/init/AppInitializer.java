package app.init;

/**
 * A kind with the object it works on: holder is the object handed in, state what was last
 * produced for it.
 */
public final class AppInitializer {
    public final int kind;
    public final Object holder;
    public Object state;

    public AppInitializer(final int kind, final Object holder) {
        this.kind = kind;
        this.holder = holder;
    }
}
