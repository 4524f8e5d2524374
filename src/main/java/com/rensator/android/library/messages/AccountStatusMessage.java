/*
 * Event pairing an Account with whether it is new, updated or current, and passed to
 * AccountListener.onEvent. One EventMessageType, named after the class's simple name, is created
 * once and returned by both the static getType and the instance getEventMessageType, so the type
 * can be compared without an instance.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

import com.rensator.android.library.model.Account;

public class AccountStatusMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(AccountStatusMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    public enum EventType {NEW, UPDATED, CURRENT}
    private EventType eventType;

    private Account account;

    public AccountStatusMessage(final Account account, final EventType eventType) {
        this.account = account;
        this.eventType = eventType;
    }

    public interface AccountListener extends MessageListener {

        void onEvent(final AccountStatusMessage accountMessage);
    }

    public Account getAccount() {
        return account;
    }

    @NonNull
    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }

    public EventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        // Falls back to the base text when either field is null, so account.toString is never
        // called on null.
        if(account != null && eventType != null)
            return AccountStatusMessage.class.getSimpleName() + ": " + eventType + ": \"" + account.toString() + "\"";

        return super.toString();
    }
}
