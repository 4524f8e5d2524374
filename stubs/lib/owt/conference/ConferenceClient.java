package owt.conference;

/**
 * Stand-in for the Open WebRTC Toolkit's ConferenceClient (OWT Android SDK, not published on Maven
 * Central): the client of a conference server, and the events it reports to its observers.
 */
public class ConferenceClient {

    public interface ConferenceClientObserver {
        void onStreamAdded(RemoteStream remoteStream);

        void onParticipantJoined(Participant participant);

        void onMessageReceived(String message, String from, String to);

        void onServerDisconnected();
    }
}
