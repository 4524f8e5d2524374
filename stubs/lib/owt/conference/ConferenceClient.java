package owt.conference;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import owt.base.ActionCallback;
import owt.base.LocalStream;
import owt.base.OwtError;

/**
 * Stand-in for the Open WebRTC Toolkit's ConferenceClient (OWT Android SDK, not published on Maven
 * Central): the client of a conference server, and the events it reports to its observers.
 * There is no conference server here: joining with a token enters the conference that token names,
 * publishing and subscribing succeed while joined, and answers arrive on the calling thread.
 */
public class ConferenceClient {

    public interface ConferenceClientObserver {
        void onStreamAdded(RemoteStream remoteStream);

        void onParticipantJoined(Participant participant);

        void onMessageReceived(String message, String from, String to);

        void onServerDisconnected();
    }

    private final ConferenceClientConfiguration configuration;
    /**
     * Observers are kept here, but no method of this stub calls them, so no stream, participant,
     * message or disconnection event ever arrives; the real client reports these as the server
     * sends them.
     */
    private final CopyOnWriteArrayList<ConferenceClientObserver> observers = new CopyOnWriteArrayList<>();
    private final ArrayList<RemoteStream> subscribedStreams = new ArrayList<>();
    private ConferenceInfo conferenceInfo;

    public ConferenceClient(ConferenceClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addObserver(ConferenceClientObserver observer) {
        observers.addIfAbsent(observer);
    }

    public void join(String token, ActionCallback<ConferenceInfo> callback) {
        final ConferenceInfo joined;
        synchronized (this) {
            if (token == null || token.isEmpty()) {
                fail(callback, "Invalid token.");
                return;
            }
            if (conferenceInfo != null) {
                fail(callback, "Wrong room status.");
                return;
            }
            // The conference id is the name-based UUID of the token's UTF-8 bytes, so joining with
            // the same token always gives the same id. The real client takes the id from the
            // server's answer to the token.
            joined = conferenceInfo = new ConferenceInfo(
                    UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString());
        }
        if (callback != null) {
            callback.onSuccess(joined);
        }
    }

    public void publish(LocalStream localStream, ActionCallback<Publication> callback) {
        if (localStream == null || !isJoined()) {
            fail(callback, localStream == null ? "Invalid stream." : "Wrong room status.");
            return;
        }
        if (callback != null) {
            callback.onSuccess(new Publication(localStream.id()));
        }
    }

    public void subscribe(RemoteStream remoteStream, ActionCallback<Subscription> callback) {
        synchronized (this) {
            if (remoteStream == null || conferenceInfo == null || remoteStream.isEnded()) {
                fail(callback, conferenceInfo == null ? "Wrong room status." : "Invalid stream.");
                return;
            }
            subscribedStreams.add(remoteStream);
        }
        if (callback != null) {
            callback.onSuccess(new Subscription(remoteStream.id()));
        }
    }

    /** Leaves the conference; the streams received from it end. */
    public void leave() {
        final ArrayList<RemoteStream> ended;
        synchronized (this) {
            conferenceInfo = null;
            ended = new ArrayList<>(subscribedStreams);
            subscribedStreams.clear();
        }
        for (RemoteStream remoteStream : ended) {
            remoteStream.triggerEnded();
        }
    }

    private synchronized boolean isJoined() {
        return conferenceInfo != null;
    }

    private static void fail(ActionCallback<?> callback, String message) {
        if (callback != null) {
            callback.onFailure(new OwtError(message));
        }
    }
}
