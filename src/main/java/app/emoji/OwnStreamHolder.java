package app.emoji;

import com.rensator.messenger.CallActivity;

/**
 * The call screen whose own stream was published; its call manager tells the server the user
 * joined (DispatchTask kind 12).
 */
public final class OwnStreamHolder {
    public final CallActivity owner;

    public OwnStreamHolder(final CallActivity owner) {
        this.owner = owner;
    }
}
