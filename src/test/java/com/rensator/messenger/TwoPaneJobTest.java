package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.ResourceIds;

import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.ChatView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J44: on a large screen in landscape a tapped row opens its chat beside the list; the chat's title
 * buttons open the whiteboard and the guest access panel, and its add-member emblem adds the two
 * coworkers picked on the add participants screen to the group on the server and to the members
 * the chat beside the list shows, without reopening it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class TwoPaneJobTest {

    @Test
    public void chatBesideListAddsPickedCoworker() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            Store.User carol = server.addUser("carol@example.org", "carol-secret", "Carol", "Cook", "acme");
            Store.User dave = server.addUser("dave@example.org", "dave-secret", "Dave", "Dunn", "acme");
            server.addThread(alice, "Plans", alice, bob);
            Store.Chat team = server.addThread(alice, "Team", alice, bob);
            team.settings.put("whiteboard", true);
            team.settings.put("allowPrivate", true);
            // Carol and Dave, whom Alice knows from Bob's group, are the ones she picks.
            server.addThread(bob, "Lunch", bob, alice, carol, dave);
            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");

            ListView list = main.mainView.listView;
            int row = JobScreens.positionOf(list, "Team");
            list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
            ChatView chat = main.findViewById(ResourceIds.chat_view);
            View window = main.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1600, 1200);
            assertTrue(chat.getWidth() > 0 && chat.getLeft() >= main.mainView.getRight());
            assertTrue("the chat shows beside the list", LoggedInApp.await(() -> chat.getChatData() != null
                    && team.jid.equals(chat.getChatData().getJid()) && "Team".equals(chat.titleText.getText().toString())));

            // No chat screen opened before the whiteboard the title's button opens.
            chat.findViewById(ResourceIds.chat_title_whiteboard).performClick();
            assertEquals(WhiteboardActivity.class.getName(), nextScreen(main).getComponent().getClassName());
            chat.findViewById(ResourceIds.chat_title_guest_access).performClick();
            PopupWindow panel = shadowOf(main.getApplication()).getLatestPopupWindow();
            assertEquals(team.sipId, ((TextView) panel.getContentView().findViewById(ResourceIds.guest_access_text)).getText().toString());
            panel.dismiss();

            View emblem = chat.findViewById(ResourceIds.chat_add_member_emblem);
            assertTrue(LoggedInApp.await(() -> emblem.getVisibility() == View.VISIBLE));
            emblem.performClick();
            Intent pick = nextScreen(main);
            assertEquals(AddParticipantsActivity.class.getName(), pick.getComponent().getClassName());
            AddParticipantsActivity picker = (AddParticipantsActivity) LoggedInApp.layOut(AppHost.open(pick, 1).get());
            for (Store.User user : List.of(carol, dave)) {
                int userRow = JobScreens.positionOf(picker.listView, user.name());
                picker.listView.getAdapter().getView(userRow, null, picker.listView).performClick();
            }
            picker.findViewById(ResourceIds.add_participants_choose_button).performClick();
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            assertTrue("the server holds Carol and Dave as members", LoggedInApp.await(() -> {
                synchronized (server.store) {
                    return team.members.containsAll(List.of(carol.jid, dave.jid));
                }
            }));
            assertTrue("the chat beside the list shows them", LoggedInApp.await(() -> shownMembers(chat).equals(Set.of(bob.jid, carol.jid, dave.jid))));
        }
    }

    /** The jids of the members the chat's participants list shows. */
    private static Set<String> shownMembers(ChatView chat) {
        Set<String> jids = new HashSet<>();
        for (UserInfo user : chat.participantsAdapter.users) jids.add(user.getJid());
        return jids;
    }

    /** The next screen main starts, past the permission requests. */
    private static Intent nextScreen(MainActivity main) throws InterruptedException {
        Intent next = AppHost.nextStarted(main, 5000);
        while (next != null && next.getComponent() == null) next = AppHost.nextStarted(main, 5000);
        return next;
    }
}
