package org.webrtc;

/**
 * Stand-in for WebRTC's VideoEncoder (io.github.webrtc-sdk:android): an encoder made by a
 * VideoEncoderFactory. The real encoders are native or MediaCodec based.
 */
public interface VideoEncoder {
}
