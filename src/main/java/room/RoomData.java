package room;

import core.RtcStreamInfo;

import java.util.ArrayList;

/**
 * The state of a WebRTC room: its participants, whether anyone views it and the id of a running
 * recording.
 */
public final class RoomData {

    public boolean hasViews;
    public String recordingId;
    public ArrayList<RtcStreamInfo> users;
}
