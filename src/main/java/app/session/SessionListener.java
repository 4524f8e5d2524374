package app.session;

import androidx.work.WorkManager;

import app.task2.SessionStore;

/**
 * Runs when no one is signed in: the background work of the last session (the periodic sync) is
 * cancelled.
 */
public final class SessionListener implements Runnable {
    public final SessionStore store;

    public SessionListener(final SessionStore store) {
        this.store = store;
    }

    @Override
    public final void run() {
        WorkManager.getInstance(store.context).cancelAllWork();
    }
}
