// Stands in for Play services Tasks, which R8 inlined under app names (Google Play services cannot be had here).
package app.runner;

public interface CancelListener {
    void onCancel();

    default void cancel() {
        onCancel();
    }
}
