package org.webrtc;

/**
 * Stand-in for WebRTC's DefaultVideoEncoderFactory (io.github.webrtc-sdk:android). The real factory
 * offers hardware (MediaCodec) encoders and the native software ones; neither exists off a device,
 * so no codec is supported here and createEncoder answers null, as the real factory does for a
 * codec it does not support.
 */
public class DefaultVideoEncoderFactory {
    private final EglBase.Context eglContext;

    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
            boolean enableH264HighProfile) {
        this.eglContext = eglContext;
    }

    public VideoEncoder createEncoder(VideoCodecInfo info) {
        return null;
    }
}
