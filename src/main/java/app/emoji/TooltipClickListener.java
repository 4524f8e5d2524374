/*
 * Runs off the main thread and resolves a stream in up to two lookups: the cached room is searched
 * first, and only a miss loads the room again by roomInfo's uuid. The matched user's info is taken
 * from the manager's cache, then the chat service's store, then the API. Results go into the
 * manager's shared maps under its lock, and the event is sent only after that write.
 */
package app.emoji;

import app.chat.util2.CallStream;
import app.error.MissingModelException;

import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.UserInfo;

import core.RtcStreamInfo;
import room.RoomData;

/**
 * Finds the user who publishes a stream, on its own thread: the room's users tell which user
 * sends which stream, and the room is loaded again when it does not list the stream yet. The user
 * is kept for getUserInfo and HAS_USER_FOR_STREAM is sent.
 */
public final class TooltipClickListener implements Runnable {
    public final ConferenceCallManager manager;
    public final CallStream callStream;

    public TooltipClickListener(final ConferenceCallManager manager, final CallStream callStream) {
        this.manager = manager;
        this.callStream = callStream;
    }

    @Override
    public final void run() {
        final ConferenceCallManager manager = this.manager;
        final String streamId = callStream.getId();
        final Account account = manager.account;
        if (streamId == null || account == null) {
            return;
        }

        // The cached room is tried first, so a reload costs a request only for a stream it did not
        // list. A reloaded room also replaces manager.room for later lookups.
        RtcStreamInfo info = findPublisher(manager.room, streamId);
        if (info == null && manager.roomInfo != null) {
            final RoomData room = manager.chatService.loadWebRtcRoom(account, manager.roomInfo.roomUuid);
            if (room != null) {
                manager.room = room;
                info = findPublisher(room, streamId);
            }
        }
        if (info == null) {
            return;
        }

        // A publisher without a user gets the empty key. That key is only looked up in the cache
        // and never fetched.
        final String userJid = info.user == null ? "" : info.user;
        UserInfo userInfo = manager.userInfoById.get(userJid);
        if (userInfo == null && !userJid.isEmpty()) {
            userInfo = manager.chatService.findUserInfo(account, userJid);
            if (userInfo == null) {
                // A user the API does not know leaves userInfo null; the stream is still stored
                // and announced below.
                try {
                    userInfo = manager.chatService.apiClient.getUser(account, userJid);
                } catch (MissingModelException e) {
                    // The stream stays without a user
                }
            }
        }

        // Holding the manager's lock makes the ended-call check and the map writes one step for
        // any other code that locks the manager. If the maps are gone, the lookup's result is
        // dropped and no event is sent.
        synchronized (manager) {
            // The call may have ended meanwhile.
            if (manager.participantsById == null || manager.chat == null) {
                return;
            }
            manager.participantsById.put(streamId, info);
            if (userInfo != null) {
                manager.userInfoById.put(userJid, userInfo);
            }
        }
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(
                manager.chat, callStream, CallStatusMessage.EventType.HAS_USER_FOR_STREAM
        ));
    }

    private static RtcStreamInfo findPublisher(final RoomData room, final String streamId) {
        if (room == null || room.users == null) {
            return null;
        }
        // Each entry of users is cast to RtcStreamInfo. The first user whose streams map holds the
        // id as a key is returned.
        for (final Object user : room.users) {
            final RtcStreamInfo info = (RtcStreamInfo) user;
            if (info.streams != null && info.streams.containsKey(streamId)) {
                return info;
            }
        }
        return null;
    }
}
