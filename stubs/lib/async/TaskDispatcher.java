// Stands in for a file cache of a library that R8 inlined under app names (no served version).
package async;

public interface TaskDispatcher {
    void dispatch(Runnable task);
}
