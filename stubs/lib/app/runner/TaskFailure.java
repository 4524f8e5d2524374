// Stands in for Play services Tasks, which R8 inlined under app names (Google Play services cannot be had here).
package app.runner;

public final class TaskFailure extends RuntimeException {
    public TaskFailure(final Throwable cause) {
        super(cause);
    }
}
