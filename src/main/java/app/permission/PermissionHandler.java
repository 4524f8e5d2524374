package app.permission;

import android.app.Activity;

import com.rensator.android.library.messages.PermissionMessage;

import app.emoji.EventDispatcher;
import types.PermissionRequestType;

/**
 * Turns the result for one permission of a request into a PermissionMessage: granted with the
 * type alone, denied with the permission that was refused.
 */
public final class PermissionHandler {

    private PermissionHandler() {
    }

    public static void handlePermissionResult(final Activity activity, final String permission,
                                              final PermissionRequestType type, final boolean granted) {
        if (granted) {
            EventDispatcher.getInstance().dispatch(new PermissionMessage(type));
        } else {
            EventDispatcher.getInstance().dispatch(new PermissionMessage(type, permission));
        }
    }
}
