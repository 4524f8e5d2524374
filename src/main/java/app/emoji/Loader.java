/*
 * Completes an unmute request for one track of the own stream. On success it turns the matching
 * local track back on and announces the change. On failure it only logs and reports the error, so
 * the track stays muted and no event is sent.
 */
package app.emoji;

import com.rensator.android.library.messages.CallStatusMessage;

import owt.base.ActionCallback;
import owt.base.MediaConstraints;
import owt.base.OwtError;

/**
 * Result of unmuting a track of the own publication. Once unmuted, the local track is enabled and
 * STREAM_ENABLED_VIDEO or STREAM_ENABLED_AUDIO is sent for the own stream.
 */
public final class Loader implements ActionCallback<Void> {
    public final ConferenceCallManager manager;
    public final MediaConstraints.TrackKind trackKind;

    public Loader(final ConferenceCallManager manager, final MediaConstraints.TrackKind trackKind) {
        this.manager = manager;
        this.trackKind = trackKind;
    }

    @Override
    public final void onSuccess(final Void result) {
        final ConferenceCallManager manager = this.manager;
        // The call may have ended while the unmute was pending. With no local stream there is no
        // track to enable and no stream to announce.
        if (manager.localStream == null) {
            return;
        }
        final CallStatusMessage.EventType eventType;
        if (trackKind == MediaConstraints.TrackKind.VIDEO) {
            manager.localStream.owtStream.enableVideo();
            manager.localVideoEnabled = true;
            eventType = CallStatusMessage.EventType.STREAM_ENABLED_VIDEO;
        } else {
            manager.localStream.owtStream.enableAudio();
            eventType = CallStatusMessage.EventType.STREAM_ENABLED_AUDIO;
        }
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(manager.chat, manager.localStream, eventType));
    }

    @Override
    public final void onFailure(final OwtError error) {
        AnalyticsTracker.instance.log("v.unmute() Unable to unmute trackKind:" + trackKind.kind);
        AnalyticsTracker.instance.onException(ConferenceCallManager.createException(manager, error));
    }
}
