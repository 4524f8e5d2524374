package owt.base;

import java.util.LinkedList;

import org.webrtc.PeerConnection;

/**
 * ClientConfiguration contains common settings of a client.
 *
 **/
public abstract class ClientConfiguration {
    public final PeerConnection.RTCConfiguration rtcConfiguration;

    /**
     * Set underlying ICE servers and policy.
     * @param rtcConfiguration Configuration of how to connect to an ICE server and how to establish a connection with a remote peer.
     */
    public ClientConfiguration(PeerConnection.RTCConfiguration rtcConfiguration) {
        // A null argument gets a default with no ICE servers, DTLS-SRTP enabled and continual
        // gathering.
        if (rtcConfiguration == null) {
            rtcConfiguration = new PeerConnection.RTCConfiguration(new LinkedList<>());
            rtcConfiguration.enableDtlsSrtp = true;
            rtcConfiguration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        }
        // Unified Plan is forced even on a caller's configuration, which is changed in place and
        // kept.
        rtcConfiguration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        this.rtcConfiguration = rtcConfiguration;
    }
}
