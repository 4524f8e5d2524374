package owt.base;

/**
 * Stand-in for the Open WebRTC Toolkit's MediaConstraints (OWT Android SDK, not published on Maven
 * Central): the kinds of track an action applies to.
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
}
