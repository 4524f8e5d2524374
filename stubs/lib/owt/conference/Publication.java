package owt.conference;

import org.webrtc.RTCStatsReport;

import owt.base.ActionCallback;
import owt.base.MediaConstraints;
import owt.base.OwtError;

/**
 * Stand-in for the Open WebRTC Toolkit's conference Publication (OWT Android SDK, not published on
 * Maven Central): a local stream published to the conference. There is no media connection here:
 * muting records the track state, and statistics are not available.
 */
public final class Publication extends owt.base.Publication {
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean stopped;

    public Publication(String id) {
        super(id);
    }

    public void mute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        setMuted(trackKind, true, callback);
    }

    public void unmute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        setMuted(trackKind, false, callback);
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Ends publishing the stream; a stopped publication can no longer be muted. */
    public void stop() {
        stopped = true;
    }

    private void setMuted(MediaConstraints.TrackKind trackKind, boolean muted, ActionCallback<Void> callback) {
        if (stopped) {
            if (callback != null) {
                callback.onFailure(new OwtError("Publication stopped."));
            }
            return;
        }
        if (trackKind == MediaConstraints.TrackKind.AUDIO) {
            audioMuted = muted;
        } else {
            videoMuted = muted;
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void getStats(ActionCallback<RTCStatsReport> callback) {
        if (callback != null) {
            callback.onFailure(new OwtError("No media connection."));
        }
    }
}
