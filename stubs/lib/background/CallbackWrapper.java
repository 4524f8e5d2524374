// Stands in for a callback holder of a library that R8 inlined under app names: released once its task ran.
package background;

public final class CallbackWrapper {
    public final Object lock = new Object();
    public Object callback;

    public CallbackWrapper(final Object callback) {
        this.callback = callback;
    }

    public final void release() {
        callback = null;
    }
}
