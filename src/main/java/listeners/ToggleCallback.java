package listeners;

/**
 * Asked by a toggle (button, check, radio button, option) before it is switched on; answering
 * false keeps it off.
 */
public interface ToggleCallback {

    boolean canToggle();
}
