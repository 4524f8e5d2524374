package core;

/**
 * Whether a WebRTC stream carries audio and video.
 */
public final class RtcStreamFlags {

    public boolean audio;
    public boolean video;
}
