package app.ui2;

import android.app.Dialog;

/**
 * Holds the dialog that a ChatDialogHolder closes (DispatchRunnable 26).
 */
public final class DialogController {

    public final Dialog dialog;

    public DialogController(final Dialog dialog) {
        this.dialog = dialog;
    }
}
