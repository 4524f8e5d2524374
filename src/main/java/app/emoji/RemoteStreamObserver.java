package app.emoji;

import owt.conference.RemoteStream;

/**
 * Watches a participant's own stream in a live room, where only the mix is subscribed: the
 * participant leaving plays the call sound 3, as joining played 2.
 */
public final class RemoteStreamObserver implements RemoteStream.StreamObserver {
    public final ConferenceCallManager manager;

    public RemoteStreamObserver(final ConferenceCallManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEnded() {
        if (manager.isInCall()) {
            manager.playCallSound(3);
        }
    }

    @Override
    public final void onUpdated() {
        // A change of the participant's stream shows in the mix; there is nothing to sound.
    }
}
