package listeners;

/**
 * Told by a MemberListAdapter when its selection changes, and when a pick is refused because the
 * selection limit is reached.
 */
public interface MemberSelectionListener {

    void updateMembersLeft(int selectedSize);

    void showSelectionLimitDialog();
}
