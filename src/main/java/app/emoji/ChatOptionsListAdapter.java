/*
 * Runs as a task that claims a remote stream in manager.streams and asks the conference client to
 * subscribe it, then serves as both the subscription's callback and the stream's observer.
 * manager.streams and manager.remoteParticipants are read and changed only under the manager's
 * lock, while subscribe, stop and event dispatch happen outside it. A successful subscription is
 * kept under the stream id and announced with REMOTE_STREAM_ADDED. A failed subscription or an
 * ended stream drops the id from streams, so a later task for the same stream can subscribe again.
 */
package app.emoji;

import app.chat.util2.CallStream;

import com.rensator.android.library.messages.CallStatusMessage;

import owt.base.ActionCallback;
import owt.base.OwtError;
import owt.conference.ConferenceClient;
import owt.conference.RemoteStream;
import owt.conference.Subscription;

/**
 * Subscribes a remote stream on the manager's handler thread. The stream is listed in the
 * manager's streams from the start, so it is subscribed only once, and its subscription is kept
 * under the stream id. When the stream ends it is removed again.
 */
public final class ChatOptionsListAdapter implements Runnable, ActionCallback<Subscription>, RemoteStream.StreamObserver {
    public final ConferenceCallManager manager;
    public final CallStream callStream;
    public final RemoteStream remoteStream;

    public ChatOptionsListAdapter(final ConferenceCallManager manager, final CallStream callStream, final RemoteStream remoteStream) {
        this.manager = manager;
        this.callStream = callStream;
        this.remoteStream = remoteStream;
    }

    @Override
    public final void run() {
        final ConferenceClient client;
        synchronized (manager) {
            client = manager.conferenceClient;
            // A null client or streams map means no call is running. An id already in streams
            // means another task has claimed this stream, so a second subscription is skipped.
            if (client == null || manager.streams == null || manager.streams.containsKey(callStream.getId())) {
                return;
            }
            // The id is put in streams before subscribing and inside the same lock as the check,
            // so two tasks for one stream cannot both pass the check.
            manager.streams.put(callStream.getId(), callStream);
        }
        // The request is made after the lock is released, and its outcome comes back in onSuccess
        // or onFailure.
        client.subscribe(remoteStream, this);
    }

    @Override
    public final void onSuccess(final Subscription subscription) {
        synchronized (manager) {
            // The call ended while subscribing.
            if (manager.remoteParticipants == null || manager.chat == null) {
                subscription.stop();
                return;
            }
            manager.remoteParticipants.put(callStream.getId(), subscription);
        }
        // The observer is added only after the subscription is stored, so onEnded can find the
        // subscription and stop it.
        remoteStream.addObserver(this);
        AnalyticsTracker.instance.log("v.subscribeRemoteStream() Subscribed");
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(
                manager.chat, callStream, CallStatusMessage.EventType.REMOTE_STREAM_ADDED
        ));
    }

    @Override
    public final void onFailure(final OwtError error) {
        synchronized (manager) {
            if (manager.streams != null) {
                // Removing the claim lets a later task retry this stream.
                manager.streams.remove(callStream.getId());
            }
        }
        AnalyticsTracker.instance.log("v.subscribeRemoteStream() Unable to subscribe");
        AnalyticsTracker.instance.onException(ConferenceCallManager.createException(manager, error));
    }

    @Override
    public final void onEnded() {
        final Object subscription;
        synchronized (manager) {
            if (manager.streams != null) {
                manager.streams.remove(callStream.getId());
            }
            // If the call was reset and remoteParticipants is null, there is no subscription to
            // stop, but the removal event is still sent.
            subscription = manager.remoteParticipants == null ? null : manager.remoteParticipants.remove(callStream.getId());
        }
        if (subscription != null) {
            ((Subscription) subscription).stop();
        }
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(
                manager.chat, callStream, CallStatusMessage.EventType.REMOTE_STREAM_REMOVED
        ));
    }

    @Override
    public final void onUpdated() {
        // A changed stream may belong to another participant now.
        manager.updateUser(callStream);
    }
}
