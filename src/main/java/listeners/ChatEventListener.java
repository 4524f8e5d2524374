package listeners;

/**
 * Told when the user's own status changes.
 */
public interface ChatEventListener {

    void onStatusChanged(String status);
}
