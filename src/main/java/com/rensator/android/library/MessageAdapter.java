package com.rensator.android.library;

import com.rensator.android.library.model.Account;
import types.PresenceStatus;

/**
 * Sends the user's new own status, as its stored value ("online", "away", "busy", "offline"), as
 * the presence of every account and stores it on the server. An unknown value is sent as online.
 */
public final class MessageAdapter implements Runnable {

    public final AccountManager manager;
    public final String status;

    public MessageAdapter(final AccountManager manager, final String status) {
        this.manager = manager;
        this.status = status;
    }

    @Override
    public void run() {
        PresenceStatus presenceStatus = PresenceStatus.ONLINE;
        for (final PresenceStatus value : PresenceStatus.values()) {
            if (value.value.equals(this.status)) {
                presenceStatus = value;
            }
        }
        for (final Object account : this.manager.database.getAllAccounts()) {
            this.manager.sendPresence((Account) account, presenceStatus, true);
        }
    }
}
