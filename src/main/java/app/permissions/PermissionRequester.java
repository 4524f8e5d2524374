package app.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.rensator.android.library.messages.PermissionMessage;

import java.util.ArrayList;
import java.util.List;

import app.emoji.EventDispatcher;
import app.permission.PermissionHandler;
import types.PermissionRequestType;

/**
 * Asks for the permissions a request type needs. When all are held already, the grant is
 * dispatched at once as a PermissionMessage; otherwise the result arrives through
 * BaseActivity.onRequestPermissionsResult with the type's ordinal as request code.
 */
public final class PermissionRequester {

    private PermissionRequester() {
    }

    public static void requestPermission(final Activity activity, final PermissionRequestType type) {
        final List<String> missing = new ArrayList<>();
        for (final String permission : type.permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            EventDispatcher.getInstance().dispatch(new PermissionMessage(type));
            return;
        }
        PermissionHandler.resultsAwaited[type.ordinal()] = missing.size();
        activity.requestPermissions(missing.toArray(new String[0]), type.ordinal());
    }

    public static void request(final Activity activity, final PermissionRequestType type) {
        requestPermission(activity, type);
    }
}
