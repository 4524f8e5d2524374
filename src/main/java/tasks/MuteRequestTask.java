package tasks;

import app.emoji.ConferenceCallManager;

/**
 * Asks the server to start recording the call's mixed stream, audio only when audioOnly is set.
 * Runs on its own thread.
 */
public final class MuteRequestTask implements Runnable {
    public final int kind;
    public final ConferenceCallManager manager;
    public final String roomId;
    public final String streamId;
    public final boolean audioOnly;

    public MuteRequestTask(final int kind, final ConferenceCallManager manager, final String roomId,
                           final String streamId, final boolean audioOnly) {
        this.kind = kind;
        this.manager = manager;
        this.roomId = roomId;
        this.streamId = streamId;
        this.audioOnly = audioOnly;
    }

    @Override
    public final void run() {
        manager.chatService.sendWebRtcRecording(manager.account, roomId, streamId, true, audioOnly);
    }
}
