package owt.conference;

import org.webrtc.RTCStatsReport;

import owt.base.ActionCallback;
import owt.base.OwtError;

/**
 * Stand-in for the Open WebRTC Toolkit's Subscription (OWT Android SDK, not published on Maven
 * Central): a remote stream received from the conference. There is no media connection here, so
 * statistics are not available.
 */
public final class Subscription {
    private final String id;
    private boolean stopped;

    public Subscription(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Ends receiving the stream; a stopped subscription stays stopped. */
    public void stop() {
        stopped = true;
    }

    public void getStats(ActionCallback<RTCStatsReport> callback) {
        if (callback != null) {
            callback.onFailure(new OwtError(stopped ? "Subscription stopped." : "No media connection."));
        }
    }
}
