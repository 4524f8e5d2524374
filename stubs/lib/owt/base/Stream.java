package owt.base;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.SurfaceViewRenderer;

/**
 * Stand-in for the Open WebRTC Toolkit's Stream (OWT Android SDK, not published on Maven Central):
 * a media stream, where its audio and video come from, the attributes its publisher gave it, and
 * the renderers its video is drawn on. There is no native media here: enabling and disabling
 * records the track state, and attached renderers receive no frames.
 */
public abstract class Stream {
    protected String id;
    protected StreamSourceInfo streamSourceInfo;
    protected final HashMap<String, String> attributes = new HashMap<>();
    private final CopyOnWriteArrayList<SurfaceViewRenderer> renderers = new CopyOnWriteArrayList<>();
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;

    public String id() {
        return id;
    }

    public StreamSourceInfo getStreamSourceInfo() {
        return streamSourceInfo;
    }

    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    public boolean hasVideo() {
        return streamSourceInfo != null && streamSourceInfo.videoSourceInfo != null;
    }

    public boolean hasAudio() {
        return streamSourceInfo != null && streamSourceInfo.audioSourceInfo != null;
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    public void enableAudio() {
        audioEnabled = true;
    }

    public void disableAudio() {
        audioEnabled = false;
    }

    public boolean isVideoEnabled() {
        return hasVideo() && videoEnabled;
    }

    public boolean isAudioEnabled() {
        return hasAudio() && audioEnabled;
    }

    public void attach(SurfaceViewRenderer renderer) {
        if (!hasVideo()) {
            throw new IndexOutOfBoundsException("No video track.");
        }
        renderers.addIfAbsent(renderer);
    }

    public void detach(SurfaceViewRenderer renderer) {
        renderers.remove(renderer);
    }

    public static class StreamSourceInfo {
        public final VideoSourceInfo videoSourceInfo;
        public final AudioSourceInfo audioSourceInfo;

        public StreamSourceInfo(VideoSourceInfo videoSourceInfo, AudioSourceInfo audioSourceInfo) {
            this.videoSourceInfo = videoSourceInfo;
            this.audioSourceInfo = audioSourceInfo;
        }

        public enum VideoSourceInfo {
            CAMERA("camera"),
            SCREEN_CAST("screen-cast"),
            RAW_FILE("file"),
            MIXED("mixed");

            public final String type;

            VideoSourceInfo(String type) {
                this.type = type;
            }
        }

        public enum AudioSourceInfo {
            MIC("mic"),
            SCREEN_CAST("screen-cast"),
            RAW_FILE("file"),
            MIXED("mixed");

            public final String type;

            AudioSourceInfo(String type) {
                this.type = type;
            }
        }
    }
}
