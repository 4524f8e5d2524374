package memory;

/**
 * A view that holds bitmaps or other large buffers it can free when it is no longer shown.
 */
public interface MemoryReleasable {

    void releaseMemory();
}
