package app.emoji;

import owt.conference.ConferenceClient;
import owt.conference.Publication;
import owt.conference.Subscription;

/**
 * The steps of ending a call, run on the manager's handler thread. Kind 0 unpublishes the own
 * stream and then leaves the room, kind 1 leaves the room, and any other kind, used after the
 * server went away, only clears the call.
 */
public final class CallActionRunnable implements Runnable {
    public final ConferenceCallManager manager;
    public final int kind;

    public CallActionRunnable(final ConferenceCallManager manager, final int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final ConferenceCallManager manager = this.manager;
        switch (kind) {
            case 0:
                AnalyticsTracker.instance.log("v.unpublishOwnStream() Start");
                releaseOwnStream(manager, true);
                manager.leaveRoom();
                break;

            case 1: {
                AnalyticsTracker.instance.log("v.leaveRoom() Start");
                final ConferenceClient client;
                synchronized (manager) {
                    client = manager.conferenceClient;
                    if (manager.remoteParticipants != null) {
                        for (final Object subscription : manager.remoteParticipants.values()) {
                            ((Subscription) subscription).stop();
                        }
                        manager.remoteParticipants.clear();
                    }
                }
                if (client != null) {
                    client.leave();
                }
                // A left room has no own stream either, also when leaving came first.
                releaseOwnStream(manager, false);
                ConferenceCallManager.resetCall(manager);
                break;
            }

            default:
                // The server is gone, so there is nothing to unpublish or leave.
                releaseOwnStream(manager, false);
                ConferenceCallManager.resetCall(manager);
                break;
        }
    }

    private static void releaseOwnStream(final ConferenceCallManager manager, final boolean unpublish) {
        synchronized (manager) {
            final Publication publication = manager.publication;
            manager.publication = null;
            if (publication != null && unpublish) {
                publication.stop();
            }
            if (manager.localStream != null) {
                manager.localStream.release();
                manager.localStream = null;
            }
            manager.audioTrack = null;
        }
    }
}
