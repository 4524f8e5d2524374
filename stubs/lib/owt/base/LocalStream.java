package owt.base;

import java.util.UUID;

/**
 * Stand-in for the Open WebRTC Toolkit's LocalStream (OWT Android SDK, not published on Maven
 * Central): the stream this device publishes, its video from a capturer and its audio from the
 * microphone. Its id is new for every stream, as the native media stream's label is.
 */
public final class LocalStream extends Stream {
    private final VideoCapturer videoCapturer;

    public LocalStream(VideoCapturer videoCapturer, MediaConstraints.AudioTrackConstraints audioConstraints) {
        this.id = UUID.randomUUID().toString();
        this.videoCapturer = videoCapturer;
        final StreamSourceInfo.VideoSourceInfo video = videoCapturer == null ? null
                : videoCapturer.isScreencast() ? StreamSourceInfo.VideoSourceInfo.SCREEN_CAST
                : StreamSourceInfo.VideoSourceInfo.CAMERA;
        final StreamSourceInfo.AudioSourceInfo audio = audioConstraints == null ? null
                : StreamSourceInfo.AudioSourceInfo.MIC;
        this.streamSourceInfo = new StreamSourceInfo(video, audio);
    }

    public VideoCapturer getVideoCapturer() {
        return videoCapturer;
    }
}
