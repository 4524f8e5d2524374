package owt.base;

/**
 * Stand-in for the Open WebRTC Toolkit's MediaConstraints (OWT Android SDK, not published on Maven
 * Central): the kinds of track an action applies to, and how the microphone track is processed.
 */
public class MediaConstraints {

    public enum TrackKind {
        AUDIO("audio"),
        VIDEO("video");

        public final String kind;

        TrackKind(String kind) {
            this.kind = kind;
        }
    }

    /** The processing of the microphone track; the SDK's defaults are used. */
    public static class AudioTrackConstraints {
    }
}
