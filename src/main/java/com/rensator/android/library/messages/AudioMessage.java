/*
 * Event reporting headset state: whether one is plugged in and whether it has a microphone, passed
 * to AudioListener.onEvent. Both flags are fixed at construction. The class-named EventMessageType
 * is created once and shared by getType and getEventMessageType.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

public class AudioMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(AudioMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    private boolean isHeadsetPluggedIn;
    private boolean headsetHasMicrophone;

    public AudioMessage(final boolean isHeadsetPluggedIn, final boolean headsetHasMicrophone) {
        this.isHeadsetPluggedIn = isHeadsetPluggedIn;
        this.headsetHasMicrophone = headsetHasMicrophone;
    }

    public interface AudioListener extends MessageListener {

        void onEvent(final AudioMessage audioMessage);
    }

    @NonNull
    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }

    public boolean headsetHasMicrophone() {
        return headsetHasMicrophone;
    }

    public boolean isHeadsetPluggedIn() {
        return isHeadsetPluggedIn;
    }

    public String toString() {
        return AudioMessage.class.getSimpleName() + ": isHeadsetPluggedIn: " + isHeadsetPluggedIn + " headsetHasMicrophone: " + headsetHasMicrophone;
    }
}
