package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for WebRTC's SurfaceViewRenderer (io.github.webrtc-sdk:android): a SurfaceView that
 * draws video frames through native EGL on a device. Here it is a plain SurfaceView that keeps its
 * settings; no frames arrive.
 */
public class SurfaceViewRenderer extends SurfaceView {
    private EglBase.Context sharedContext;
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean enableHardwareScaler;
    private boolean mirror;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.sharedContext = sharedContext;
        this.rendererEvents = rendererEvents;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        requestLayout();
    }

    public void setEnableHardwareScaler(boolean enabled) {
        this.enableHardwareScaler = enabled;
    }

    /** Draws the frames flipped left to right, as a front camera preview is shown. */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /** A frame of another size arrived: the renderer's listener hears it and the view lays out again. */
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        if (rendererEvents != null) {
            rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        }
        requestLayout();
    }

    /** Frees the rendering context; init has to be called again before the renderer is used. */
    public void release() {
        sharedContext = null;
        rendererEvents = null;
    }
}
