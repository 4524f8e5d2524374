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

    public RemoteStream(StreamSourceInfo streamSourceInfo) {
        this.streamSourceInfo = streamSourceInfo;
    }

    public void addObserver(StreamObserver observer) {
        observers.addIfAbsent(observer);
    }
}
