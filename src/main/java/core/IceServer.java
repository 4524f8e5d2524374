package core;

/**
 * A TURN or STUN server for a WebRTC room: one URL and the credentials it is reached with.
 */
public final class IceServer {

    public String url;
    public String username;
    public String credential;
}
