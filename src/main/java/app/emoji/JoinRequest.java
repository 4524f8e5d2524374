package app.emoji;

import app.conference.StatsCallback;

import owt.conference.ConferenceClient;

/**
 * Joins the conference room with the token the server handed out. The outcome arrives in a
 * StatsCallback of kind 1, which opens the own stream or leaves the room.
 */
public final class JoinRequest implements Runnable {
    public final ConferenceCallManager manager;
    public final String token;

    public JoinRequest(final ConferenceCallManager manager, final String token) {
        this.manager = manager;
        this.token = token;
    }

    @Override
    public final void run() {
        final ConferenceCallManager manager = this.manager;
        synchronized (manager) {
            // The call may have been reset while this waited on the handler thread.
            if (manager.clientConfiguration == null || manager.chat == null) {
                return;
            }
            final ConferenceClient client = new ConferenceClient(manager.clientConfiguration);
            client.addObserver(manager);
            manager.conferenceClient = client;
            client.join(token, new StatsCallback(1, this));
        }
    }
}
