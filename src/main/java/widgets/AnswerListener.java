package widgets;

/**
 * The screen a CallAnswerView answers for: accepting opens the call, declining stops the ringing.
 */
public interface AnswerListener {

    void openCallActivity();

    void stopAlerts();
}
