package owt.base;

/**
 * Stand-in for the Open WebRTC Toolkit's OwtError (OWT Android SDK, not published on Maven
 * Central): a failed action's code and message.
 */
public class OwtError {
    public final int errorCode;
    public final String errorMessage;

    public OwtError(String errorMessage) {
        this(0, errorMessage);
    }

    public OwtError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
