package app.emoji;

import com.rensator.android.library.messages.CallStatusMessage;

import room.RoomData;

/**
 * Reloads the data of the call's room on a worker thread (after a recording started or stopped)
 * and tells the call screens once it is there.
 */
public final class RoomDataTask implements Runnable {

    public final ConferenceCallManager callManager;
    public final String roomId;

    public RoomDataTask(ConferenceCallManager callManager, String roomId) {
        this.callManager = callManager;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        if (callManager.account == null || roomId == null) return;
        final RoomData room = callManager.chatService.loadWebRtcRoom(callManager.account, roomId);
        if (room == null) return;
        callManager.room = room;
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(
                callManager.chat, CallStatusMessage.EventType.RETRIEVED_ROOM_DATA));
    }
}
