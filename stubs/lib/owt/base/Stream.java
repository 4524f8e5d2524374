package owt.base;

/**
 * Stand-in for the Open WebRTC Toolkit's Stream (OWT Android SDK, not published on Maven Central):
 * a media stream and where its audio and video come from.
 */
public abstract class Stream {
    protected StreamSourceInfo streamSourceInfo;

    public StreamSourceInfo getStreamSourceInfo() {
        return streamSourceInfo;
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
