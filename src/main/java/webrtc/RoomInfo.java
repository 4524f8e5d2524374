package webrtc;

/**
 * How to join a chat's WebRTC room: its token and id, and the video settings for the own stream
 * and for a separate (screen) stream.
 */
public final class RoomInfo {

    public String token;
    public String roomUuid;
    public boolean virtualBackgroundEnabled;
    public int framerate;
    public int bitrate;
    public int resolution;
    public int separateFramerate;
    public int separateBitrate;
    public int separateResolution;
}
