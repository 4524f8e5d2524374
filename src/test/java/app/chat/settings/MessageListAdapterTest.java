/*
 * Tests how MessageListAdapter turns messages into items. Only messages of its chat are kept,
 * sorted by time. A Date item separates days and the UNREAD marker goes before the first unseen
 * message. Status rows head the list, and bubble styles mark runs from one sender. setUp sets the
 * default time zone to UTC and tearDown restores it, so each day boundary falls on a multiple of
 * DAY.
 */
package app.chat.settings;

import static org.junit.Assert.assertEquals;

import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.DisclaimerData;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui2.ListPosition;
import app.ui2.MessageView;
import app.ui2.SpecialType;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageListAdapterTest {
    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 86400000L;
    private final TimeZone zone = TimeZone.getDefault();
    private final Chat chat = new Chat();
    private final MessageListAdapter adapter = new MessageListAdapter(Robolectric.buildActivity(MainActivity.class).get());

    @Before
    public void setUp() {
        // Day separators depend on the default zone; in UTC, 10h and 11h fall on the same day and
        // 2 * DAY on a later one.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        chat.setId(5);
        // This matches the chat's id 5, so a message of new Chat() is dropped.
        adapter.chatId = 5;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private MessageData message(final long id, final long created, final boolean seen, final Chat chat) {
        final MessageData message = new MessageData();
        message.setUserJid("a@rensator");
        message.setId(id);
        message.setCreated(new Date(created));
        message.setHasSeen(seen);
        message.setChat(chat);
        return message;
    }

    @Test
    public void daySeparatorsAndTheUnreadMarkerGoBetweenMessages() {
        final MessageData first = message(1, 10 * 3600000L, true, chat), second = message(2, 11 * 3600000L, true, chat),
                third = message(3, 2 * DAY, false, chat), elsewhere = message(4, DAY, false, new Chat());
        assertEquals(2, adapter.addMessages(new ArrayList<>(Arrays.asList(first, third, elsewhere, second))));
        // The input order was mixed, yet the items come out sorted. The first message gets no
        // separator, and UNREAD sits before third's Date item, not between that date and third.
        assertEquals(Arrays.asList(first, second, SpecialType.UNREAD, third.getCreated(), third), adapter.items);
        // Message rows have type 0, and the UNREAD marker and the date row both have type 2.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(2));
        assertEquals(2, adapter.getItemViewType(3));

        // An older page is chained on top, a newer message rebuilds the list
        final MessageData older = message(5, -DAY, true, chat);
        assertEquals(1, adapter.addMessages(new ArrayList<>(Arrays.asList(older))));
        // older lies a day before first, so first's Date now separates them.
        assertEquals(Arrays.asList(older, first.getCreated(), first), adapter.items.subList(0, 3));
        final MessageData newer = message(6, 3 * DAY, false, chat);
        assertEquals(0, adapter.addMessages(new ArrayList<>(Arrays.asList(newer))));
        // newer falls on a new day and gets its own Date item; UNREAD stays before third.
        assertEquals(Arrays.asList(older, first.getCreated(), first, second, SpecialType.UNREAD, third.getCreated(),
                third, newer.getCreated(), newer), adapter.items);
    }

    @Test
    public void oneStatusRowHeadsTheList() {
        final MessageData only = message(1, DAY, true, chat);
        final DisclaimerData disclaimer = new DisclaimerData();
        adapter.addMessages(new ArrayList<>(Arrays.asList(only)));
        adapter.disclaimers.add(disclaimer);
        adapter.showBeginning = true;
        adapter.rebuildItems();
        // BEGINNING, then the disclaimer, then the message; the first message still gets no Date
        // item.
        assertEquals(Arrays.asList(SpecialType.BEGINNING, disclaimer, only), adapter.items);
        // Disclaimer rows have type 3.
        assertEquals(3, adapter.getItemViewType(1));

        adapter.setProgressVisible(true);
        // The type at position 0 switches to the progress row's 1 before rebuildItems is called.
        assertEquals(1, adapter.getItemViewType(0));
        adapter.rebuildItems();
        // With progress shown, its marker alone heads the list, replacing both BEGINNING and the
        // disclaimer.
        assertEquals(Arrays.asList(ListStatusMarker.PROGRESS_BAR, only), adapter.items);
        adapter.setProgressVisible(false);
        // Hiding progress leaves neither status row, and four view types are declared in all.
        assertEquals(Arrays.asList(only), adapter.items);
        assertEquals(4, adapter.getViewTypeCount());
    }

    @Test
    public void messagesOfOneSenderShareABubbleUntilAnotherRowComesBetween() {
        final MessageData fromB = message(4, 4000, true, chat);
        fromB.setUserJid("b@rensator");
        adapter.addMessages(new ArrayList<>(Arrays.asList(message(1, 1000, true, chat), message(2, 2000, true, chat),
                message(3, 3000, true, chat), fromB, message(5, 5000, true, chat), message(6, DAY, true, chat))));
        // Six messages plus one Date item for the last, which falls on the next day: seven items,
        // the date at position 5.
        assertEquals(7, adapter.getCount());
        final List<ListPosition> styles = new ArrayList<>();
        // Position 5 is skipped because it is the date row, not a MessageView.
        for (final int position : new int[] {0, 1, 2, 3, 4, 6}) {
            styles.add(((MessageView) adapter.getView(position, null, null)).getStyle());
        }
        // The first three messages from a form TOP, MIDDLE, BOTTOM. fromB stands alone. Message 5
        // is NORMAL because the date row follows it, and message 6 is NORMAL after that row.
        assertEquals(Arrays.asList(ListPosition.TOP, ListPosition.MIDDLE, ListPosition.BOTTOM, ListPosition.NORMAL,
                ListPosition.NORMAL, ListPosition.NORMAL), styles);
    }
}
