package ui;

import android.support.v4.media.session.ThemeColors;

import com.rensator.messenger.AddParticipantsActivity;
import com.rensator.messenger.components.TypeButtonImage;

import app.permissions.PermissionRequester;
import config.ThemeColor;
import types.PermissionRequestType;

/**
 * Loads the participant list when no users were handed in: the device contacts (source type 2,
 * the address book, once the permission is held) or the server search. Kind 10 repaints a TypeButtonImage in the
 * button colour of the current theme.
 */
public final class ViewRunnable implements Runnable {

    public final int kind;
    public final AddParticipantsActivity activity;
    public final TypeButtonImage buttonImage;

    public ViewRunnable(AddParticipantsActivity activity) {
        this.kind = 0;
        this.activity = activity;
        this.buttonImage = null;
    }

    public ViewRunnable(int kind, TypeButtonImage buttonImage) {
        this.kind = kind;
        this.activity = null;
        this.buttonImage = buttonImage;
    }

    @Override
    public final void run() {
        if (kind == 10) {
            buttonImage.fillColor = ThemeColors.colorOf(ThemeColor.BUTTON);
            buttonImage.invalidate();
            return;
        }
        if (activity.userSourceType == 2) {
            PermissionRequester.requestPermission(activity, PermissionRequestType.READ_CONTACTS);
        } else {
            AddParticipantsActivity.startSearch(activity, false);
        }
    }
}
