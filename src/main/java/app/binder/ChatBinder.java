package app.binder;

import android.os.Binder;

import com.rensator.messenger.services.ChatService;

/**
 * The binder ChatService hands to clients that bind to it; it holds the service.
 */
public final class ChatBinder extends Binder {

    public final ChatService service;

    public ChatBinder(ChatService service) {
        this.service = service;
    }
}
