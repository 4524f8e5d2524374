/*
 * Runs chat, message, disclaimer and member storage against a real store opened the way the
 * application opens it. Before each test, an application object that is never started is given the
 * Robolectric context and set as the static instance. The cache and encryption are then
 * initialised, the cached instance is dropped so getInstance builds boxes over the fresh store,
 * and two accounts that differ only by jid are saved; after each test the static store is closed.
 * The tests write through the cache's boxes and save methods and read back through the chat
 * manager's finders and page queries.
 */
package com.rensator.android.library.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ChatManager2;
import com.rensator.messenger.RensatorApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.chat.util2.ChatHelper;
import app.store.DatabaseCache;
import types.ChatFlag;
import types.ChatType;

/**
 * The store as the application opens it, read and written through the boxes of DatabaseCache and
 * the finders of AccountManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatStoreTest {

    private Context context;
    private DatabaseCache database;
    private ChatManager2 manager;
    /**
     * Saved in openStore; two accounts let the tests show that chat lookups and pages are scoped
     * to one account.
     */
    private Account work;
    private Account home;

    @Before
    public void openStore() {
        context = RuntimeEnvironment.getApplication();
        // RensatorApplication can start once a process (Picasso, TrustKit): its settings are read
        // through an instance that is not started, and its steps for the store are taken here.
        RensatorApplication settingsSource = new RensatorApplication();
        // attachBaseContext is protected, hence the reflective call; without a base context the
        // instance could not reach resources or preferences.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, settingsSource, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, context));
        // Code that reads the static instance now gets this attached object.
        RensatorApplication.instance = settingsSource;
        DatabaseCache.init(context);
        ChatHelper.initEncryption(context);
        // The cache holds the boxes of the store opened for the previous test.
        DatabaseCache.instance = null;
        // With the old instance cleared, this builds a new cache over the store opened above.
        database = DatabaseCache.getInstance();
        manager = new ChatManager2(context);
        work = account("me@work.example");
        home = account("me@home.example");
    }

    @After
    public void closeStore() {
        // Closing the static store after each test lets the next openStore open it again.
        DatabaseCache.store.close();
    }

    private Account account(String jid) {
        Account account = new Account();
        account.setJid(jid);
        // Saved at once so that chats stored later can point at an account that exists.
        database.saveAccount(account);
        return account;
    }

    private Chat chat(Account account, String jid, long lastMessage) {
        Chat chat = new Chat();
        chat.setJid(jid);
        chat.setAccount(account);
        chat.setLastMessage(new Date(lastMessage));
        // Marked as on the server by default, because the chat page leaves out local chats.
        chat.setExistsOnServer(true);
        database.getChatBox().put(chat);
        return chat;
    }

    private MessageData message(Chat chat, String referenceId, long created, Date lifespan) {
        MessageData messageData = new MessageData();
        messageData.setChat(chat);
        messageData.setReferenceId(referenceId);
        messageData.setCreated(new Date(created));
        messageData.setLifespan(lifespan);
        // Stored in order by default; a null lifespan means the message never expires.
        messageData.setInOrder(true);
        database.saveMessageData(messageData);
        return messageData;
    }

    /**
     * Not stored here; the tests save it through saveChat.
     */
    private Chat group(String jid) {
        Chat chat = new Chat();
        chat.setJid(jid);
        chat.setAccount(work);
        chat.setType(ChatType.GROUP);
        return chat;
    }

    private DisclaimerData disclaimer(String disclaimerId) {
        DisclaimerData disclaimerData = new DisclaimerData();
        disclaimerData.setDisclaimerId(disclaimerId);
        // The parsed disclaimer later uses the same modified time, so only the set of disclaimers
        // changes.
        disclaimerData.setModified(new Date(1000));
        database.getDisclaimerDataBox().put(disclaimerData);
        return disclaimerData;
    }

    private static List<String> jids(List<Chat> chats) {
        List<String> jids = new ArrayList<>();
        for (Chat chat : chats) {
            jids.add(chat.getJid());
        }
        return jids;
    }

    @Test
    public void chatIsFoundByJidForItsAccount() throws Exception {
        // The store's files live under objectbox/data in the app's files directory.
        assertTrue(new File(context.getFilesDir(), "objectbox/data").isDirectory());
        Chat stored = chat(work, "room@conference.example", 1000);

        Chat found = manager.findChat(work, "room@conference.example");
        assertEquals(stored.getId(), found.getId());
        assertEquals("me@work.example", found.getAccount().getJid());
        // The same jid under another account is another chat.
        assertNull(manager.findChat(home, "room@conference.example"));
        // An empty jid or a null account finds nothing rather than failing.
        assertNull(manager.findChat(work, ""));
        assertNull(manager.findChat(null, "room@conference.example"));
    }

    @Test
    public void chatPageHoldsVisibleServerChatsNewestFirst() {
        for (int i = 1; i <= 5; i++) {
            // Five visible chats with last-message times from 1000 to 5000.
            chat(work, "chat" + i + "@example", i * 1000L);
        }
        Chat hidden = chat(work, "hidden@example", 9000);
        // Each flag is set after the first put, so the chat is put again to store it.
        hidden.setHidden(true);
        database.getChatBox().put(hidden);
        Chat blocked = chat(work, "blocked@example", 9000);
        blocked.setBlocked(true);
        database.getChatBox().put(blocked);
        Chat local = chat(work, "local@example", 9000);
        local.setExistsOnServer(false);
        database.getChatBox().put(local);
        chat(home, "other@example", 9000);

        // Pages are indexed from 0 with the given size: page 0 is chat5 and chat4, and page 2
        // holds only the one chat left. The three chats at 9000 would lead the list, but they are
        // hidden, blocked or local.
        assertEquals(List.of("chat5@example", "chat4@example"), jids(manager.getChatPage(work, 0, 2)));
        assertEquals(List.of("chat3@example", "chat2@example"), jids(manager.getChatPage(work, 1, 2)));
        assertEquals(List.of("chat1@example"), jids(manager.getChatPage(work, 2, 2)));
        // The home account sees only its own chat, despite its having the same time as the
        // left-out work chats.
        assertEquals(List.of("other@example"), jids(manager.getChatPage(home, 0, 20)));
    }

    @Test
    public void messageLeadsToItsChatAndAccount() throws Exception {
        Chat chat = chat(work, "room@conference.example", 1000);
        Chat other = chat(work, "other@conference.example", 1000);
        MessageData stored = message(chat, "ref-1", 1000, null);

        MessageData read = database.getMessageData(stored.getId());
        // The chat relation reads back as an equal object and leads on to the account.
        assertEquals(chat, read.getChat());
        assertEquals("room@conference.example", read.getChat().getJid());
        assertEquals("me@work.example", read.getChat().getAccount().getJid());
        assertEquals(stored.getId(), manager.findMessage("ref-1", chat).getId());
        // Reference ids are looked up within one chat, so the same id in another chat is not
        // found.
        assertNull(manager.findMessage("ref-1", other));
    }

    @Test
    public void messagePageIsNewestFirstWithoutExpired() {
        Chat chat = chat(work, "room@conference.example", 1000);
        message(chat, "old", 1000, null);
        // Its lifespan ended a minute ago, so the page leaves it out; the message at 3000 expires
        // a minute from now and stays.
        message(chat, "expired", 2000, new Date(System.currentTimeMillis() - 60000));
        message(chat, "new", 3000, new Date(System.currentTimeMillis() + 60000));
        message(chat(work, "other@example", 1000), "elsewhere", 4000, null);

        List<String> referenceIds = new ArrayList<>();
        for (MessageData messageData : manager.getMessagePage(chat, 0)) {
            referenceIds.add(messageData.getReferenceId());
        }
        // Newest first by creation, 3000 then 1000; the message in the other chat does not appear.
        assertEquals(List.of("new", "old"), referenceIds);
        // All remaining messages fit on page 0, so page 1 is empty.
        assertTrue(manager.getMessagePage(chat, 1).isEmpty());
    }

    @Test
    public void storedChatReadsBackAsSaved() {
        // saveChat compares the stored subject, type and flag with the incoming ones, so what the
        // converters write must read back equal.
        Chat chat = new Chat();
        chat.setJid("team@conference.example");
        chat.setAccount(work);
        chat.setSubject("Plans for Monday");
        chat.setType(ChatType.GROUP);
        chat.setFlag(ChatFlag.FLAGGED);
        database.getChatBox().put(chat);
        Chat plain = chat(work, "plain@example", 1000);

        Chat read = manager.findChat(work, "team@conference.example");
        assertEquals("Plans for Monday", read.getSubject());
        assertEquals(ChatType.GROUP, read.getType());
        assertEquals(ChatFlag.FLAGGED, read.getFlag());
        Chat readPlain = database.getChat(plain.getId());
        // Fields never set read back as an empty subject, PRIVATE and NONE, not as null.
        assertEquals("", readPlain.getSubject());
        assertEquals(ChatType.PRIVATE, readPlain.getType());
        assertEquals(ChatFlag.NONE, readPlain.getFlag());
    }

    @Test
    public void savedGroupChatKeepsOnlyTheDisclaimersItStillHas() throws Exception {
        Chat chat = group("team@conference.example");
        // True for a chat not stored before.
        assertTrue(manager.saveChat(chat));
        DisclaimerData kept = disclaimer("kept");
        DisclaimerData dropped = disclaimer("dropped");
        assertTrue(manager.addDisclaimerToChat(kept, chat));
        // Adding the same disclaimer twice returns false and leaves one link.
        assertFalse(manager.addDisclaimerToChat(kept, chat));
        assertTrue(manager.addDisclaimerToChat(dropped, chat));
        assertEquals(2, database.getChatDisclaimersByChatId(chat.getId()).size());

        // The chat as the server sends it again, now with one disclaimer.
        Chat incoming = group("team@conference.example");
        DisclaimerData parsed = new DisclaimerData();
        parsed.setDisclaimerId("kept");
        parsed.setModified(new Date(1000));
        incoming.addParsedDisclaimer(parsed);
        // Saving the same jid on the same account updates the stored chat: the incoming object
        // takes its id, and the link to the dropped disclaimer is removed.
        assertTrue(manager.saveChat(incoming));

        assertEquals(chat.getId(), incoming.getId());
        List<ChatDisclaimer> links = database.getChatDisclaimersByChatId(chat.getId());
        assertEquals(1, links.size());
        assertEquals("kept", links.get(0).getDisclaimer().getDisclaimerId());
        assertEquals(chat, links.get(0).getChat());
    }

    @Test
    public void expiringMessagesComeSoonestFirst() {
        // LifespanController notifies the expired ones and schedules the first one that is not.
        Chat chat = chat(work, "room@conference.example", 1000);
        long now = System.currentTimeMillis();
        message(chat, "later", 1000, new Date(now + 120000));
        message(chat, "never", 2000, null);
        message(chat, "past", 3000, new Date(now - 60000));
        message(chat, "sooner", 4000, new Date(now + 60000));

        List<String> referenceIds = new ArrayList<>();
        for (Object messageData : database.getExpiredMessageData()) {
            referenceIds.add(((MessageData) messageData).getReferenceId());
        }
        // Ordered by lifespan, soonest first, whatever the creation time: the one already past
        // comes first, and the message without a lifespan is left out.
        assertEquals(List.of("past", "sooner", "later"), referenceIds);
    }

    @Test
    public void inOrderLookupsSeeOnlyThisChatsInOrderMessages() {
        // A message that arrives out of order is put in order when the chat has no message yet,
        // or one created at or after it.
        Chat chat = chat(work, "room@conference.example", 1000);
        Chat other = chat(work, "other@example", 1000);
        // A chat with no messages gives null.
        assertNull(database.getFirstMessageData(chat.getId()));
        message(other, "elsewhere", 5000, null);
        MessageData outOfOrder = message(chat, "out", 4000, null);
        outOfOrder.setInOrder(false);
        database.saveMessageData(outOfOrder);
        // Only an out-of-order message and another chat's message exist, so the result is still
        // null.
        assertNull(database.getFirstMessageData(chat.getId()));

        message(chat, "in", 2000, null);
        assertEquals("in", database.getFirstMessageData(chat.getId()).getReferenceId());
        // Created at 2000, the in-order message is returned for 1000.
        assertEquals("in", database.getMessageDataCreatedAfter(new Date(1000), chat.getId()).getReferenceId());
        // A message stored in order keeps its place when it comes in again.
        assertEquals("in", database.getMessageDataCreatedAfter(new Date(2000), chat.getId()).getReferenceId());
        // The boundary is inclusive: 2000 still finds the message created at 2000, while 2001
        // finds none.
        assertNull(database.getMessageDataCreatedAfter(new Date(2001), chat.getId()));
    }

    @Test
    public void membersAreReadBackFromTheChatOncePerUser() throws Exception {
        Chat chat = group("team@conference.example");
        manager.saveChat(chat);
        UserInfo alice = new UserInfo();
        alice.setJid("alice@example");
        database.saveUserInfo(alice);
        UserInfo bob = new UserInfo();
        bob.setJid("bob@example");
        database.saveUserInfo(bob);

        assertTrue(manager.addMember(alice, chat));
        // A second add of the same user is refused.
        assertFalse(manager.addMember(alice, chat));
        assertTrue(manager.addMember(bob, chat));
        // Members read back in the order they were added, from a chat fetched again from the
        // store.
        assertEquals(List.of(alice, bob), AccountManager.getChatUsers(manager.findChat(work, chat.getJid())));

        manager.removeMember(alice, chat);
        assertEquals(List.of(bob), AccountManager.getChatUsers(manager.findChat(work, chat.getJid())));
        // In a one-to-one chat only the other user is a member.
        Chat oneToOne = chat(work, "alice@example", 1000);
        // Bob's jid is not the chat jid, so he is refused, while Alice's matches it.
        assertFalse(manager.addMember(bob, oneToOne));
        assertTrue(manager.addMember(alice, oneToOne));
    }

    @Test
    public void resetStoreEmptiesEveryBox() {
        Chat chat = chat(work, "room@conference.example", 1000);
        message(chat, "ref-1", 1000, null);
        // Clears every box while leaving the store open.
        database.resetStore();

        assertTrue(database.getAllAccounts().isEmpty());
        assertNull(database.getChat(chat.getId()));
        assertNull(database.getFirstMessageData(chat.getId()));
        // The store stays open for what comes next.
        assertNull(manager.findChat(account("me@work.example"), "room@conference.example"));
    }
}
