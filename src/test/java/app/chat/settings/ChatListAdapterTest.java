/*
 * Robolectric tests of the rows that ChatListAdapter builds: name sorting with letter headers,
 * filtering by account, hidden flag, filter type and search, and rebinding a recycled row after
 * updateChat. setUp gives the adapter account 7. chat() builds chats for that account, so the
 * tests control time order through lastMessage.
 */
package app.chat.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import app.ui2.ChatListItemView;

import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.RensatorApplication;

import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import types.SortOrder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatListAdapterTest {
    private final Account account = new Account();
    private ChatListAdapter adapter;

    @Before
    public void setUp() {
        account.setId(7);
        adapter = new ChatListAdapter(Robolectric.buildActivity(Activity.class).setup().get(), false);
        // This matches the id given to account, so chats from chat() pass the account check; a
        // chat given new Account() does not.
        adapter.accountId = 7;
    }

    private Chat chat(final long id, final String subject, final long lastMessage) {
        final Chat chat = new Chat();
        chat.setId(id);
        chat.setJid("chat" + id + "@rensator");
        chat.setSubject(subject);
        chat.setLastMessage(new Date(lastMessage));
        chat.setAccount(account);
        return chat;
    }

    @Test
    public void nameSortsGroupChatsUnderLetterHeaders() {
        final Chat bob = chat(1, "bob", 1), one = chat(2, "1x", 2), anna = chat(3, "anna", 3),
                zed = chat(4, "Zed", 4), nine = chat(5, "9y", 5);
        adapter.setGroupByLetter(true);
        adapter.setSortOrder(SortOrder.NAME_ASCENDING);
        adapter.addChats(Arrays.asList(bob, one, anna, zed, nine));
        adapter.showProgressBar(true);
        // Digit subjects collect under "#" ahead of the letters, "1x" before "9y". "Zed" lands
        // under "Z" among the lowercase names. The progress bar and divider rows lead.
        assertEquals(Arrays.asList(RowType.PROGRESS_BAR, RowType.DIVIDER, "#", one, nine, "A", anna, "B", bob, "Z", zed),
                adapter.rows);
        // Counting from 0: progress 0, divider 1, "#" 2, one 3, nine 4, "A" 5, anna 6, "B" 7.
        assertEquals(7, adapter.getSectionPosition('B'));

        adapter.hideProgress();
        adapter.setSortOrder(SortOrder.NAME_DESCENDING);
        // Descending order puts "#" last, with nine before one, and the progress and divider rows
        // are gone.
        assertEquals(Arrays.asList("Z", zed, "B", bob, "A", anna, "#", nine, one), adapter.rows);
        // Z 0, zed 1, B 2, bob 3, A 4, anna 5, "#" 6.
        assertEquals(6, adapter.getSectionPosition('#'));
    }

    @Test
    public void filtersHideChatsAndNewestComesFirst() {
        final Chat old = chat(1, "Anna", 1000), recent = chat(2, "Annabel", 3000), middle = chat(3, "Bob", 2000);
        final Chat otherAccount = chat(4, "Carl", 4000);
        otherAccount.setAccount(new Account());
        final Chat hidden = chat(5, "Dora", 5000);
        hidden.setHidden(true);
        recent.setBookmarked(true);
        middle.setBookmarked(true);
        adapter.addChats(Arrays.asList(old, recent, middle, otherAccount, hidden));
        // otherAccount and hidden are left out, and the rest are newest first: 3000, 2000, 1000.
        assertEquals(Arrays.asList(recent, middle, old), adapter.rows);

        adapter.setFilterType(5);
        assertEquals(Arrays.asList(recent, middle), adapter.rows);
        // "ANN" matches "Annabel" regardless of case, so the bookmarked "Bob" drops out.
        adapter.setSearchText("ANN");
        assertEquals(Arrays.asList(recent), adapter.rows);

        final Chat unmarked = chat(2, "Annabel", 3000);
        // Same id 2 but not bookmarked, so the replacement fails filter type 5 and the rows empty.
        adapter.updateChat(unmarked);
        assertTrue(adapter.rows.isEmpty());
        assertEquals(3, adapter.hiddenChats.size());

        adapter.setFilterType(1);
        adapter.setSearchText("");
        // With the filters lifted, the held-back chats return in time order, with the updated chat
        // in place of recent.
        assertEquals(Arrays.asList(unmarked, middle, old), adapter.rows);
    }

    @Test
    @Config(application = RensatorApplication.class) // a chat row draws with the theme and store the app sets up
    public void updatedChatShowsInItsRecycledRow() {
        adapter.addChats(Arrays.asList(chat(1, "Old", 1)));
        final ListView list = new ListView(RuntimeEnvironment.getApplication());
        // The first row view is kept and passed back below as the convertView, so the second
        // getView has to rebind it to the new chat.
        final View row = adapter.getView(0, null, list);
        final Chat fresh = chat(1, "New", 1);
        adapter.updateChat(fresh);
        final ChatListItemView shown = (ChatListItemView) adapter.getView(0, row, list);
        assertSame(fresh, shown.getChat());
        assertEquals("New", shown.titleView.getText().toString());
    }
}
