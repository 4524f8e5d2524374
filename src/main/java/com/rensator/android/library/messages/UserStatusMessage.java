/*
 * Carries one user's info together with whether that user was added, updated or deleted. Every
 * instance reports one shared message type, and listeners implement UserListener to receive these
 * messages.
 */
package com.rensator.android.library.messages;

import com.rensator.android.library.model.UserInfo;

public class UserStatusMessage extends BaseMessage {

    public enum EventType { 
	    NEW, UPDATED, DELETED 
    }

    /**
     * One instance serves both the static getType and every message's getEventMessageType, so
     * callers can match a message by comparing against the class-level type.
     */
    private static final EventMessageType eventMessageType = new EventMessageType("UserStatusMessage");
    private UserInfo userInfo;
    private EventType eventType;

    public UserStatusMessage(UserInfo userInfo, EventType eventType) {
        this.userInfo = userInfo;
        this.eventType = eventType;
    }
    
    public static EventMessageType getType() { 
        return eventMessageType; 
    }

    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        // Falls back to the base description when either field is null, so userInfo.toString is
        // never called on a null reference.
        if(userInfo == null || eventType == null) return super.toString();
        return "UserStatusMessage: " + eventType + ": \""+ userInfo.toString() + "\"";
    }

    /**
     * Receivers of this message type implement this, adding a typed onEvent to the base listener
     * contract.
     */
    public interface UserListener extends MessageListener {
        void onEvent(UserStatusMessage message);
    }
}
