package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rensator.android.library.ResourceIds;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J36 and J78: in a group chat the user starts a video call with the action bar's call button; the
 * call screen joins the chat's conference room (the server's connect info, ICE servers and room),
 * publishes the own stream and tells the server it joined, and the other member is told the
 * conference started.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobTest {

    @Test
    public void startsCallFromChat() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.Chat thread = server.addThread(alice, "Standup", bob);
            CallScreens.phoneWithCamera();
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chatScreen = CallScreens.openChat(main, "Standup");

            CallActivity call = CallScreens.startCall(chatScreen);

            assertTrue("the server counts Alice in the call", LoggedInApp.await(() -> {
                synchronized (server.store) {
                    Store.Conference joined = server.store.conferences.isEmpty() ? null : server.store.conferences.values().iterator().next();
                    return joined != null && joined.joined.contains(alice.jid);
                }
            }));
            Store.Conference conference = server.store.conferences.values().iterator().next();
            assertEquals(thread, conference.chat);
            assertEquals("the app asked for the chat's room", conference.room, call.callManager.roomInfo.roomUuid);
            assertEquals(call.chat, call.callManager.chat);
            assertTrue(LoggedInApp.await(() -> call.windowLayout.placeholderView.getVisibility() == View.VISIBLE));
            assertEquals(call.getString(ResourceIds.room_not_live_placeholder), call.windowLayout.placeholderView.getText().toString());
            assertEquals("Standup", call.subjectView.getText().toString());

            // Bob's client reads the thread as the server then holds it: the conference started by Alice.
            List<?> messages = (List<?>) CallScreens.callAs(server, bob, "getMessages", Map.of("threadJid", thread.jid));
            Map<?, ?> latest = (Map<?, ?>) messages.get(0);
            assertEquals(alice.jid, latest.get("userJid"));
            assertEquals(Map.of("status", "started", "roomId", conference.room), ((Map<?, ?>) latest.get("payload")).get("conference"));
        }
    }
}
