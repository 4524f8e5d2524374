package org.webrtc;

import java.util.Map;

/**
 * Stand-in for WebRTC's RTCStatsReport (io.github.webrtc-sdk:android): the statistics of a
 * connection, by stats id.
 */
public class RTCStatsReport {
    private final Map<String, RTCStats> stats;

    public RTCStatsReport(Map<String, RTCStats> stats) {
        this.stats = stats;
    }

    public Map<String, RTCStats> getStatsMap() {
        return stats;
    }
}
