package com.rensator.android.library;

import app.chat.util2.AppState;

/**
 * Ends the manager's sync when the background work is stopped, so a queued chat update does not
 * run after a logout.
 */
public final class AppStateCallback implements AppState.Listener {

    public final AccountManager manager;

    public AppStateCallback(final AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStopped() {
        synchronized(this.manager) {
            this.manager.syncing = false;
            if(this.manager.pendingChat != null) {
                this.manager.handler.removeCallbacks(this.manager.pendingChat);
            }
        }
    }
}
