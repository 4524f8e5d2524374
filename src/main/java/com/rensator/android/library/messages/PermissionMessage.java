/*
 * Event reporting the outcome of a permission request of a given PermissionRequestType, passed to
 * PermissionListener.onEvent. The constructor chosen sets the outcome: the one-argument form marks
 * the request granted, while the two-argument form leaves granted false and records which
 * permission was denied.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

import types.PermissionRequestType;

public class PermissionMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(PermissionMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    private PermissionRequestType permissionRequestType;

    /**
     * Defaults to false so the denied constructor needs no assignment; only the single-argument
     * constructor sets it true.
     */
    private boolean granted = false;

    private String deniedPermission;

    public PermissionMessage(final PermissionRequestType permissionRequestType) {
        this.permissionRequestType = permissionRequestType;
        this.granted = true;
    }

    public PermissionMessage(final PermissionRequestType permissionRequestType, final String deniedPermission) {
        this.permissionRequestType = permissionRequestType;
        this.deniedPermission = deniedPermission;
    }

    public interface PermissionListener extends MessageListener {

        void onEvent(final PermissionMessage permissionMessage);
    }

    public String getDeniedPermission() {
        return deniedPermission;
    }

    @NonNull
    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }

    public PermissionRequestType getPermissionRequestType() {
        return permissionRequestType;
    }

    public boolean isGranted() {
        return granted;
    }

    @Override
    public String toString() {
        // Prints only the request type and the granted flag; the denied permission name is left
        // out.
        if(permissionRequestType != null)
            return PermissionMessage.class.getSimpleName() + ": " + permissionRequestType + " Granted: " + granted;

        return super.toString();
    }
}
