package app.chat.util;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Takes a dialog out of ChatHelper.dialogs once it is closed.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (ChatHelper.dialogs != null) {
            ChatHelper.dialogs.remove(dialog);
        }
    }
}
