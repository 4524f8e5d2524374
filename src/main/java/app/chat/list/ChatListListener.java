package app.chat.list;

/**
 * The screen that hosts a chat list with check boxes: told when the user tries to check more
 * chats than the list's limit allows. A screen without a limit leaves it as it is.
 */
public interface ChatListListener {

    default void onCheckLimitReached() {
        showSelectionLimitDialog();
    }

    default void showSelectionLimitDialog() {
    }
}
