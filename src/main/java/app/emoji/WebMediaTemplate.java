/*
 * Handles the conference's answer to muting one track kind of the own publication. The local track
 * is disabled only after the server confirms, so local and remote state change together. A failure
 * changes nothing locally; it is only logged and reported as an exception.
 */
package app.emoji;

import com.rensator.android.library.messages.CallStatusMessage;

import owt.base.ActionCallback;
import owt.base.MediaConstraints;
import owt.base.OwtError;

/**
 * Result of muting a track of the own publication. Once muted, the local track is disabled and
 * STREAM_DISABLED_VIDEO or STREAM_DISABLED_AUDIO is sent for the own stream.
 */
public final class WebMediaTemplate implements ActionCallback<Void> {
    public final ConferenceCallManager manager;
    public final MediaConstraints.TrackKind trackKind;

    public WebMediaTemplate(final ConferenceCallManager manager, final MediaConstraints.TrackKind trackKind) {
        this.manager = manager;
        this.trackKind = trackKind;
    }

    @Override
    public final void onSuccess(final Void result) {
        final ConferenceCallManager manager = this.manager;
        // With no local stream there is nothing to disable or announce.
        if (manager.localStream == null) {
            return;
        }
        final CallStatusMessage.EventType eventType;
        // Only VIDEO is tested, so any other kind takes the audio branch. Only the video branch
        // clears localVideoEnabled.
        if (trackKind == MediaConstraints.TrackKind.VIDEO) {
            manager.localStream.owtStream.disableVideo();
            manager.localVideoEnabled = false;
            eventType = CallStatusMessage.EventType.STREAM_DISABLED_VIDEO;
        } else {
            manager.localStream.owtStream.disableAudio();
            eventType = CallStatusMessage.EventType.STREAM_DISABLED_AUDIO;
        }
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(manager.chat, manager.localStream, eventType));
    }

    @Override
    public final void onFailure(final OwtError error) {
        AnalyticsTracker.instance.log("v.mute() Unable to mute trackKind:" + trackKind.kind);
        AnalyticsTracker.instance.onException(ConferenceCallManager.createException(manager, error));
    }
}
