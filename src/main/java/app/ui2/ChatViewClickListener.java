/*
 * Handles a click on a ChatView in one of two ways, chosen by mode. Mode 0 shows the text as a
 * custom toast on the view's activity. Any other mode opens a cancelable dialog about the view's
 * chat. The dialog message puts the text after a string resource, then adds a blank line and a
 * second string. Its positive and negative buttons pass codes 1 and 2, with the chat and activity,
 * to ChatMenuListener. Both paths read the activity from the view when the click happens and do
 * nothing if it is null.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;

import app.ui.ChatHostActivity;
import app.chat.util2.ChatHelper;
import app.ui.ChatMenuListener;
import helpers.StringUtils;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.ChatView;

public final class ChatViewClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 shows a toast, and every other value opens the dialog.
     */
    public final int mode;
    public final ChatView view;
    /**
     * Text for the toast, or the detail line of the dialog. When it is null or empty, the dialog
     * drops the prefixed line.
     */
    public final String text;

    public ChatViewClickListener(ChatView view, String text, int mode) {
        this.mode = mode;
        this.view = view;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        String str = text;
        ChatView cv = this.view;
        switch (mode) {
            case 0: {
                // The activity is read when the click happens, not when the listener is built, so
                // a view that has lost its activity shows nothing.
                ChatHostActivity activity = cv.activity;
                if (activity != null) {
                    ChatHelper.showCustomToast(activity, str, true, true);
                }
                return;
            }
            default: {
                ChatHostActivity activity = cv.activity;
                if (activity != null) {
                    Chat chat = cv.chat;
                    // The dialog buttons act on this chat, so without a chat no dialog is built.
                    if (chat != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // When text is "abc", the first part of the message is the prefix string,
                        // a space, then "abc". When text is null or "", the first part is empty
                        // and the message starts with the blank-line separator.
                        String messageText = (str == null || str.isEmpty()) ? "" : activity.getResources().getString(ResourceIds.hash_14e907754cee7d0396c23f248cdc3894) + " " + str;
                        builder.setMessage(StringUtils.builderOf(messageText, "\n\n").append(activity.getResources().getString(ResourceIds.hash_e7e8e35e59001f699cd46b08e4248d72)).toString());
                        // The positive and negative buttons pass codes 1 and 2 to
                        // ChatMenuListener. The neutral button has no listener, so it only
                        // dismisses.
                        builder.setPositiveButton(ResourceIds.hash_93cb002d7abfe319ba91cd4cca8cb2c0, new ChatMenuListener(1, chat, activity));
                        builder.setNegativeButton(ResourceIds.hash_df4dbd98fa56e7493c017cdc8fd62eb7, new ChatMenuListener(2, chat, activity));
                        builder.setNeutralButton(ResourceIds.hash_ea4788705e6873b424c65e91c2846b19, null);
                        // Lets the back key dismiss the dialog without calling either
                        // ChatMenuListener.
                        builder.setCancelable(true);
                        app.chat.util.ChatHelper.showDialog(builder.create());
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
