package owt.conference;

import javax.net.ssl.SSLContext;

import org.webrtc.PeerConnection;

import owt.base.ClientConfiguration;

/**
 * Stand-in for the Open WebRTC Toolkit's ConferenceClientConfiguration (OWT Android SDK, not
 * published on Maven Central): the ICE configuration and TLS context of a conference client.
 */
public final class ConferenceClientConfiguration extends ClientConfiguration {
    public final SSLContext sslContext;

    private ConferenceClientConfiguration(PeerConnection.RTCConfiguration rtcConfiguration, SSLContext sslContext) {
        super(rtcConfiguration);
        this.sslContext = sslContext;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private PeerConnection.RTCConfiguration rtcConfiguration;
        private SSLContext sslContext;

        Builder() {
        }

        public Builder setRTCConfiguration(PeerConnection.RTCConfiguration rtcConfiguration) {
            this.rtcConfiguration = rtcConfiguration;
            return this;
        }

        public Builder setSSLContext(SSLContext sslContext) {
            this.sslContext = sslContext;
            return this;
        }

        public ConferenceClientConfiguration build() {
            return new ConferenceClientConfiguration(rtcConfiguration, sslContext);
        }
    }
}
