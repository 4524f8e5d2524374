package app.emoji;

import org.webrtc.CameraVideoCapturer;

/**
 * Told by the capturer how a camera switch of the call went; the outcome only goes to the log.
 */
public final class CameraSwitchCallback implements CameraVideoCapturer.CameraSwitchHandler {

    public final ConferenceCallManager manager;

    public CameraSwitchCallback(ConferenceCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        AnalyticsTracker.logger.debug("v.switchCamera() front:" + isFrontCamera);
    }

    @Override
    public void onCameraSwitchError(String errorDescription) {
        AnalyticsTracker.logger.debug("v.switchCamera() error:" + errorDescription);
    }
}
