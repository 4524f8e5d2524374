package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for WebRTC's PeerConnection (io.github.webrtc-sdk:android), whose native part runs only
 * on a device: the configuration types the code builds and hands to the conference client.
 */
public class PeerConnection {

    public enum ContinualGatheringPolicy {
        GATHER_ONCE,
        GATHER_CONTINUALLY
    }

    public enum SdpSemantics {
        PLAN_B,
        UNIFIED_PLAN
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.urls = Collections.singletonList(uri);
            this.username = username;
            this.password = password;
        }

        /**
         * WebRTC's own toString also prints the TLS certificate policy, hostname, ALPN protocols
         * and elliptic curves; this one gives only the URLs, user name and password.
         */
        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public SdpSemantics sdpSemantics;
        public Boolean enableDtlsSrtp;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = new ArrayList<>(iceServers);
            this.continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
            this.sdpSemantics = SdpSemantics.PLAN_B;
        }
    }
}
