package org.webrtc;

/**
 * Stand-in for WebRTC's RendererCommon (io.github.webrtc-sdk:android): how a video frame is fitted
 * into its view, and the events a renderer reports.
 */
public class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
