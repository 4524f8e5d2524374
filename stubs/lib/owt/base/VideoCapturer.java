package owt.base;

/**
 * Stand-in for the Open WebRTC Toolkit's VideoCapturer (OWT Android SDK, not published on Maven
 * Central): the source of a local stream's video, with the size and frame rate to capture.
 */
public interface VideoCapturer {
    int getWidth();

    int getHeight();

    int getFps();

    boolean isScreencast();
}
