/*
 * Event reporting a user's presence by pairing a UserInfo with a PresenceStatus, passed to
 * PresenceListener.onEvent. Both values are fixed at construction. The class-named
 * EventMessageType is created once and shared by getType and getEventMessageType.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

import com.rensator.android.library.model.UserInfo;

import types.PresenceStatus;

public class PresenceMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(PresenceMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    private UserInfo userInfo;
    private PresenceStatus userStatusType;

    public PresenceMessage(final UserInfo userInfo, final PresenceStatus userStatusType) {
        this.userInfo = userInfo;
        this.userStatusType = userStatusType;
    }

    public interface PresenceListener extends MessageListener {

        void onEvent(final PresenceMessage presenceMessage);
    }

    @NonNull
    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public PresenceStatus getUserStatusType() {
        return userStatusType;
    }

    @Override
    public String toString() {
        // Requires both the user and the status. If either is null the base text is used, so
        // userInfo.toString is never called on null.
        if(userInfo != null && userStatusType != null)
            return PresenceMessage.class.getSimpleName() + ": " + userInfo.toString() + ": \"" + userStatusType + "\"";

        return super.toString();
    }
}
