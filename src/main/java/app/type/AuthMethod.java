package app.type;

import types.PermissionRequestType;

/**
 * A way to unlock besides the PIN, with the permission it needs.
 */
public enum AuthMethod {
    FINGERPRINT(PermissionRequestType.FINGERPRINT);

    public final PermissionRequestType permission;

    AuthMethod(PermissionRequestType permission) {
        this.permission = permission;
    }
}
