package app.emoji;

import app.chat.util2.CallStream;
import app.chat.util2.MediaTrack;
import app.clicks.TaskRunnable;

import com.rensator.android.library.messages.CallStatusMessage;

import owt.base.ActionCallback;
import owt.base.LocalStream;
import owt.base.MediaConstraints;
import owt.base.OwtError;
import owt.conference.ConferenceClient;
import owt.conference.Publication;

/**
 * Opens the own stream once the room is joined: the front camera at the manager's video size and
 * the room's frame rate, with the microphone. The stream is shown at once and then published;
 * once published the call counts as started and the server is told the user joined.
 */
public final class OpenStreamTask implements Runnable, ActionCallback<Publication> {
    public final ConferenceCallManager manager;

    public OpenStreamTask(final ConferenceCallManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        final ConferenceCallManager manager = this.manager;
        final ConferenceClient client;
        final LocalStream localStream;
        final CallStream ownStream;
        synchronized (manager) {
            client = manager.conferenceClient;
            if (client == null || manager.callEnding) {
                return;
            }
            final int fps = manager.roomInfo != null ? manager.roomInfo.framerate : 24;
            // The camera is kept in audioTrack, the field the camera switch button reads.
            manager.audioTrack = new MediaTrack(manager.videoWidth, manager.videoHeight, fps, true);
            localStream = new LocalStream(manager.audioTrack, new MediaConstraints.AudioTrackConstraints());
            ownStream = new CallStream(localStream);
            manager.localStream = ownStream;
            manager.localVideoEnabled = true;
        }
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(
                manager.chat, ownStream, CallStatusMessage.EventType.OWN_STREAM_ADDED
        ));
        AnalyticsTracker.instance.log("v.publishOwnStream() Start");
        client.publish(localStream, this);
    }

    @Override
    public final void onSuccess(final Publication publication) {
        final ConferenceCallManager manager = this.manager;
        synchronized (manager) {
            // Ended while publishing: the publication is not kept.
            if (manager.localStream == null || manager.callEnding) {
                publication.stop();
                return;
            }
            manager.publication = publication;
            manager.callStartTime = System.currentTimeMillis();
        }
        AnalyticsTracker.instance.log("v.publishOwnStream() Published");
        // The published stream is patched into the room's mixed view on its own thread.
        new Thread(new TaskRunnable(this, manager.account,
                manager.roomInfo != null ? manager.roomInfo.roomId : null, publication.id(), 4)).start();
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(
                manager.chat, CallStatusMessage.EventType.CALL_STARTED
        ));
        if (manager.roomInfo != null
                && manager.chatService.sendWebRtcRoomAction(manager.account, manager.roomInfo.roomUuid, 3)) {
            AnalyticsTracker.instance.log("v.openOwnStream() Sent joined session action");
        } else {
            AnalyticsTracker.instance.log("v.openOwnStream() Unable to send joined session action");
            manager.leaveRoom();
        }
    }

    @Override
    public final void onFailure(final OwtError error) {
        AnalyticsTracker.instance.log("v.publishOwnStream() Unable to publish stream");
        AnalyticsTracker.instance.onException(ConferenceCallManager.createException(manager, error));
        manager.leaveRoom();
    }
}
