package core;

import java.util.HashMap;

/**
 * A participant of a WebRTC room: the user's JID (unset for a SIP participant) and the user's
 * streams by stream id.
 */
public final class RtcStreamInfo {

    public String user;
    public HashMap<String, RtcStreamFlags> streams;
}
