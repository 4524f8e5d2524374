package owt.base;

/**
 * Stand-in for the Open WebRTC Toolkit's ActionCallback (OWT Android SDK, not published on Maven
 * Central): the result of an asynchronous conference action.
 */
public interface ActionCallback<T> {
    void onSuccess(T result);

    void onFailure(OwtError error);
}
