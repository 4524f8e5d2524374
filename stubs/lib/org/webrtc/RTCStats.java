package org.webrtc;

import java.util.Map;

/**
 * Stand-in for WebRTC's RTCStats (io.github.webrtc-sdk:android): one entry of a statistics report,
 * its values by member name.
 */
public class RTCStats {
    private final String id;
    private final String type;
    private final Map<String, Object> members;

    public RTCStats(String id, String type, Map<String, Object> members) {
        this.id = id;
        this.type = type;
        this.members = members;
    }

    public Map<String, Object> getMembers() {
        return members;
    }

    @Override
    public String toString() {
        return type + " " + id + " " + members;
    }
}
