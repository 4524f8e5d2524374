package app.chat.util2;

import org.webrtc.CameraVideoCapturer;

import owt.base.VideoCapturer;

/**
 * The camera that feeds the own stream of a call: its capture size and frame rate, and which
 * camera, front or back, is in use.
 */
public final class MediaTrack implements VideoCapturer {

    public final int width;
    public final int height;
    public final int fps;
    public boolean frontCamera;

    public MediaTrack(final int width, final int height, final int fps, final boolean frontCamera) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frontCamera = frontCamera;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public boolean isScreencast() {
        return false;
    }

    /**
     * Turns to the other camera and tells the handler which one is now in use.
     */
    public void switchCamera(final CameraVideoCapturer.CameraSwitchHandler handler) {
        frontCamera = !frontCamera;
        if (handler != null) {
            handler.onCameraSwitchDone(frontCamera);
        }
    }
}
