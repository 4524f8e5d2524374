package app.auth;

import android.app.Activity;

import app.permissions.PermissionRequester;
import app.type.AuthMethod;

/**
 * Starts setting up an unlock method: its permission is asked for, and the screen goes on when
 * the permission result arrives.
 */
public final class AuthPrompt {

    private AuthPrompt() {
    }

    public static void start(Activity activity, AuthMethod method) {
        PermissionRequester.requestPermission(activity, method.permission);
    }
}
