package app.chat.util2;

import org.webrtc.SurfaceViewRenderer;

import owt.base.Stream;
import owt.conference.RemoteStream;

/**
 * One stream of a call, the own one or a participant's, as the call screens show it: its id, where
 * its video comes from, whether its tracks are on, and the renderer it is drawn on. Two call
 * streams are equal when they wrap the same conference stream id.
 */
public final class CallStream {

    /** The conference stream; stream and owtStream are the same object. */
    public final Stream stream;
    public final Stream owtStream;
    /** The renderer the video is attached to, or null. */
    public SurfaceViewRenderer renderer;
    /** When statistics for this stream last arrived, in ms, or 0. */
    public long lastStatsTime;

    public CallStream(final Stream stream) {
        this.stream = stream;
        this.owtStream = stream;
    }

    public String getId() {
        return owtStream.id();
    }

    /** The video source's type, e.g. "camera", "screen-cast" or "mixed"; null without video. */
    public String getVideoSource() {
        final Stream.StreamSourceInfo info = owtStream.getStreamSourceInfo();
        return info == null || info.videoSourceInfo == null ? null : info.videoSourceInfo.type;
    }

    public String getType() {
        return getVideoSource();
    }

    /** The conference's mix of all participants. */
    public boolean isMixed() {
        final Stream.StreamSourceInfo info = owtStream.getStreamSourceInfo();
        return info != null && (info.videoSourceInfo == Stream.StreamSourceInfo.VideoSourceInfo.MIXED
                || info.audioSourceInfo == Stream.StreamSourceInfo.AudioSourceInfo.MIXED);
    }

    /** A participant's stream published to be shown on its own, outside the mix. */
    public boolean isSeparate() {
        return "true".equals(owtStream.getAttributes().get("separate"));
    }

    public boolean isEnded() {
        return owtStream instanceof RemoteStream && ((RemoteStream) owtStream).isEnded();
    }

    public boolean isAudioOnly() {
        return owtStream.hasAudio() && !owtStream.hasVideo();
    }

    /** Whether there is video to show: a video track that is switched on. */
    public boolean hasVideo() {
        return isVideoEnabled();
    }

    public boolean isVideoEnabled() {
        return owtStream.isVideoEnabled();
    }

    public boolean isAudioEnabled() {
        return owtStream.isAudioEnabled();
    }

    public boolean isVideoMuted() {
        return !isVideoEnabled();
    }

    public boolean isAudioMuted() {
        return !isAudioEnabled();
    }

    public boolean isMuted() {
        return isAudioMuted();
    }

    public void updateStats() {
        lastStatsTime = System.currentTimeMillis();
    }

    /** Detaches the video from its renderer, so the stream can be attached to another one. */
    public void release() {
        final SurfaceViewRenderer attached = renderer;
        renderer = null;
        if (attached != null) {
            owtStream.detach(attached);
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CallStream)) {
            return false;
        }
        final String id = getId();
        return id != null && id.equals(((CallStream) other).getId());
    }

    @Override
    public int hashCode() {
        final String id = getId();
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return getId() + " (" + getVideoSource() + ")";
    }
}
