/*
 * Builds a search result adapter on an activity that serves only as a context, fills its results
 * with chats, users, a message and an attachment in scrambled order, and checks the flat item list
 * left after sort and showProgress. Each section opens with its header string and holds its
 * entries newest first, and coworker users and coworker chats share one section.
 */
package app.chat.settings;

import static org.junit.Assert.assertEquals;

import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.MainActivity;
import com.rensator.messenger.R;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import types.ChatType;
import types.UserType;

@RunWith(RobolectricTestRunner.class)
public class SearchResultAdapterTest {

    /**
     * Only id, type and last-message time are set; the expected order below depends on type and
     * time alone.
     */
    private static Chat chat(final long id, final ChatType type, final long lastMessage) {
        final Chat chat = new Chat();
        chat.setId(id);
        chat.setType(type);
        chat.setLastMessage(new Date(lastMessage));
        return chat;
    }

    private static UserInfo user(final long id, final UserType type, final long lastSeen) {
        final UserInfo user = new UserInfo();
        user.setId(id);
        user.setType(type);
        user.setLastSeen(new Date(lastSeen));
        return user;
    }

    @Test
    public void resultsAreGroupedByAccessTypeUnderHeadersNewestFirst() {
        // get() hands back the activity without running its lifecycle; it is used here for string
        // lookups and as the adapter's context.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        final SearchResultAdapter adapter = new SearchResultAdapter(activity, null, false);
        final Chat thread = chat(1, ChatType.GROUP, 1000), privateChat = chat(2, ChatType.PRIVATE, 2000),
                coworkerChat = chat(3, ChatType.COWORKER, 3000);
        // The contact has no type yet lands under contacts; the coworker, last seen at 5000, comes
        // before the coworker chat at 3000 in their shared section.
        final UserInfo contact = user(4, null, 100), coworker = user(5, UserType.COWORKER, 5000);
        final MessageData message = new MessageData();
        message.setId(6);
        message.setCreated(new Date(4000));
        final Attachment attachment = new Attachment();
        attachment.setId(7);
        attachment.setDate(new Date(6000));
        // The results are added out of order, so the expected list can only come from sort.
        adapter.results.addAll(Arrays.asList(attachment, coworkerChat, message, contact, thread, coworker, privateChat));
        adapter.sort();
        adapter.showProgress(false);
        assertEquals(Arrays.asList(
                activity.getString(R.string.thread_title_plural), thread,
                activity.getString(R.string.private_title_plural), privateChat,
                activity.getString(R.string.contacts_title_plural), contact,
                activity.getString(R.string.coworkers_title_plural), coworker, coworkerChat,
                activity.getString(R.string.search_messages_title), message,
                activity.getString(R.string.search_files_title), attachment,
                ResultItemType.PROGRESS_BAR), adapter.items);
    }
}
