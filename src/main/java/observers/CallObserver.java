package observers;

/**
 * Told about changes of the local camera during a call.
 */
public interface CallObserver {

    void onFlashChanged(boolean enabled);
}
