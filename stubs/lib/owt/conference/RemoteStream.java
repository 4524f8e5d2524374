package owt.conference;

import java.util.concurrent.CopyOnWriteArrayList;

import owt.base.Stream;

/**
 * Stand-in for the Open WebRTC Toolkit's conference RemoteStream (OWT Android SDK, not published
 * on Maven Central): a stream another participant publishes, and the observers to tell when it
 * ends or changes.
 */
public class RemoteStream extends Stream {

    public interface StreamObserver {
        void onEnded();

        void onUpdated();
    }

    private final CopyOnWriteArrayList<StreamObserver> observers = new CopyOnWriteArrayList<>();
    private boolean ended;

    public RemoteStream(String id, StreamSourceInfo streamSourceInfo) {
        this.id = id;
        this.streamSourceInfo = streamSourceInfo;
    }

    public void addObserver(StreamObserver observer) {
        observers.addIfAbsent(observer);
    }

    public boolean isEnded() {
        return ended;
    }

    /** The publisher stopped the stream, or the conference is gone: observers hear it once. */
    void triggerEnded() {
        if (ended) {
            return;
        }
        ended = true;
        for (StreamObserver observer : observers) {
            observer.onEnded();
        }
    }
}
