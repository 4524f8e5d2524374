/*
 * Payload-free event for ThemeUpdateListener.onEvent. Its only information is its type, the
 * class-named EventMessageType that getType and getEventMessageType share.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

public class ThemeUpdateMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(ThemeUpdateMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    public ThemeUpdateMessage() {

    }

    public interface ThemeUpdateListener extends MessageListener {

        void onEvent(final ThemeUpdateMessage themeUpdateMessage);
    }

    @NonNull
    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }
}
