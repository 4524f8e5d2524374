package org.webrtc;

/**
 * Stand-in for WebRTC's CameraVideoCapturer (io.github.webrtc-sdk:android): a camera capturer that
 * can turn to the other camera, and tells a handler how that went.
 */
public interface CameraVideoCapturer {

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
