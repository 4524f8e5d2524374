package webrtc;

/**
 * How to join a chat's WebRTC room: its token and id, and the video settings for the own stream
 * and for a separate (screen) stream.
 */
public final class RoomInfo {

    public String token;
    public String roomUuid;
    /** The room the server's room calls take: the same value as roomUuid. */
    public String roomId;
    public boolean virtualBackgroundEnabled;
    public int framerate;
    public int bitrate;
    public int resolution;
    public int separateFramerate;
    public int separateBitrate;
    public int separateResolution;
}
