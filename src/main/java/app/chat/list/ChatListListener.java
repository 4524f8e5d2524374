package app.chat.list;

/**
 * The screen that hosts a chat list with check boxes: told when the number of checked chats
 * changes, and when the user tries to check more chats than the list's limit allows. A screen
 * that shows no count or has no limit leaves them as they are.
 */
public interface ChatListListener {

    default void onSelectionChanged(int selectedSize) {
        updateMembersLeft(selectedSize);
    }

    default void updateMembersLeft(int selectedSize) {
    }

    default void onCheckLimitReached() {
        showSelectionLimitDialog();
    }

    default void showSelectionLimitDialog() {
    }
}
