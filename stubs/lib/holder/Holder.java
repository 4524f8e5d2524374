// Stands in for engine.io-client internals that the served jar keeps private (the transport a close listener acts on).
package holder;

public final class Holder {
    public Object value;

    public Holder(final Object value) {
        this.value = value;
    }
}
