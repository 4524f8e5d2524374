package listeners;

/**
 * Asked by a toggle (button, check, radio button, option) before it is switched on; answering
 * false keeps it off. A list that limits how many rows may be checked answers canLoadMore, which
 * is the same question; an implementer overrides one of the two, and the other hands on to it.
 */
public interface ToggleCallback {

    default boolean canToggle() {
        return canLoadMore();
    }

    default boolean canLoadMore() {
        return canToggle();
    }
}
