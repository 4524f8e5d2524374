package app.emoji;

import com.rensator.android.library.messages.CallStatusMessage;

import org.webrtc.CameraVideoCapturer;

/**
 * Told by the capturer how a camera switch of the call went. After a switch the own stream is
 * mirrored only for the front camera, and the call windows are told so.
 */
public final class CameraSwitchCallback implements CameraVideoCapturer.CameraSwitchHandler {

    public final ConferenceCallManager manager;

    public CameraSwitchCallback(ConferenceCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        AnalyticsTracker.logger.debug("v.switchCamera() front:" + isFrontCamera);
        manager.stopped = isFrontCamera;
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(manager.chat, manager.localStream,
                CallStatusMessage.EventType.STREAM_CAMERA_CHANGED));
    }

    @Override
    public void onCameraSwitchError(String errorDescription) {
        AnalyticsTracker.logger.debug("v.switchCamera() error:" + errorDescription);
    }
}
