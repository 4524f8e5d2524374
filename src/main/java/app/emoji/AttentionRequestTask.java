package app.emoji;

import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.model.Account;

import android.util.Log;

import java.util.HashMap;

import app.error.MessageServerException;

/**
 * Raises or lowers the hand of the own stream, on its own thread. A confirmed change is kept on
 * the manager and announced, so the call screen updates its button.
 */
public final class AttentionRequestTask implements Runnable {

    public final ConferenceCallManager manager;
    public final Account account;
    public final String room;
    public final String stream;
    public final boolean enable;

    public AttentionRequestTask(ConferenceCallManager manager, Account account, String room, String stream, boolean enable) {
        this.manager = manager;
        this.account = account;
        this.room = room;
        this.stream = stream;
        this.enable = enable;
    }

    @Override
    public void run() {
        if (account == null) return;

        final HashMap<String, Object> options = new HashMap<>();
        options.put("op", "replace");
        options.put("path", "/info/attentionRequest");
        options.put("value", enable);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("userJid", account.getJid());
        params.put("room", room);
        params.put("stream", stream);
        params.put("options", options);

        Object response = null;
        try {
            response = manager.chatService.api.call("chat", "patchWebRtcStream", params);
        } catch (MessageServerException e) {
            Log.w("AttentionRequestTask", "patchWebRtcStream failed", e);
        }
        // As with the other stream patches, only a non-String answer counts as done.
        if (response == null || response instanceof String) return;

        manager.streamSubscribing = enable;
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(manager.chat, manager.callback,
                enable ? CallStatusMessage.EventType.STREAM_ATTENTION_REQUEST_ON : CallStatusMessage.EventType.STREAM_ATTENTION_REQUEST_OFF));
    }
}
