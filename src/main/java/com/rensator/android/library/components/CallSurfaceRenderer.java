package com.rensator.android.library.components;

import android.content.Context;
import android.util.AttributeSet;

import app.video.VideoSizeListener;

import org.webrtc.SurfaceViewRenderer;

/**
 * Video surface of a call window. It remembers the size of the frames it shows, turned upright,
 * and tells its size listener when that size changes.
 */
public class CallSurfaceRenderer extends SurfaceViewRenderer {

    private VideoSizeListener sizeCallBack;
    private int frameWidth;
    private int frameHeight;

    public CallSurfaceRenderer(Context context) {
        super(context);
    }

    public CallSurfaceRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeCallBack(final VideoSizeListener sizeCallBack) {
        this.sizeCallBack = sizeCallBack;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void onFrameResolutionChanged(final int videoWidth, final int videoHeight, final int rotation) {
        super.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        final boolean rotated = rotation % 180 != 0;
        frameWidth = rotated ? videoHeight : videoWidth;
        frameHeight = rotated ? videoWidth : videoHeight;
        if (sizeCallBack != null) {
            sizeCallBack.onVideoSizeChanged(frameWidth, frameHeight);
        }
    }
}
