package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.rensator.android.library.messages.PermissionMessage;

import app.emoji.EventDispatcher;
import types.PermissionRequestType;

/**
 * Turns the result for one permission of a request into a PermissionMessage: granted with the
 * type alone, once the request's last result is in and every permission of the type is held;
 * denied with the permission that was refused.
 */
public final class PermissionHandler {

    /** How many results of each type's open request are still to come (PermissionRequester sets it). */
    public static final int[] resultsAwaited = new int[PermissionRequestType.values().length];

    private PermissionHandler() {
    }

    public static void handlePermissionResult(final Activity activity, final String permission,
                                              final PermissionRequestType type, final boolean granted) {
        final boolean last = --resultsAwaited[type.ordinal()] <= 0;
        if (granted) {
            for (final String held : type.permissions) {
                if (activity.checkSelfPermission(held) != PackageManager.PERMISSION_GRANTED) return;
            }
            if (last) EventDispatcher.getInstance().dispatch(new PermissionMessage(type));
        } else {
            EventDispatcher.getInstance().dispatch(new PermissionMessage(type, permission));
        }
    }
}
