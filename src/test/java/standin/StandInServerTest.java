/*
 * Tests the app's account and messaging layers against a local StandInServer with no screens:
 * AccountManager logs in and syncs, the chat list is fetched over the API, and XmppManager sends a
 * message that a second user, connected straight through Smack, receives. The @Before step starts
 * the server and points AppConfig at it, since the calls below connect through those settings; the
 * @After step drops Bob's connection and closes the server. A second chat fetch then shows the
 * one-to-one conversation the message made.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.xmpp.XmppManager;
import com.rensator.messenger.services.ChatService;

import config.AppConfig;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app against the stand-in server: login through AccountManager, the account and chats
 * fetched, XmppManager connected to prosody, and a message of one user reaching another.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    private StandInServer server;
    private XMPPTCPConnection bobConnection;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so users and chats from one test don't carry into another.
        server = StandInServer.start();
        // The Application (RensatorApplication) has set the shipped settings; point them here.
        AppConfig config = AppConfig.getInstance();
        config.baseUrl = server.baseUrl();
        config.serverUrl = server.serverUrl();
        config.xmppHost = "127.0.0.1";
        config.xmppPort = server.xmppPort();
    }

    @After
    public void stopServer() {
        // Null when the test failed before Bob's connection was built.
        if (bobConnection != null) bobConnection.disconnect();
        server.close();
    }

    @Test
    public void loggedInUserGetsChatsAndReachesAnotherUser() throws Exception {
        Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
        Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
        Store.Chat team = server.addThread(alice, "Team", bob);

        Context context = RuntimeEnvironment.getApplication();
        AccountManager accounts = AccountManager.getInstance(context);
        // Login comes first, then the sync; the account read below is the one they leave as last
        // used.
        assertTrue(accounts.login("alice@example.org", "alice-secret"));
        assertTrue(accounts.startSync(false));
        Account account = accounts.getLastUsedAccount();
        assertNotNull(account);
        // The logged-in account's jid must be the one the server gave Alice.
        assertEquals(alice.jid, account.getJid());

        List<String> chatJids = new ArrayList<>();
        // getAllChats returns untyped elements, each cast to Chat to read its jid.
        for (Object chat : accounts.apiClient.getAllChats(account, 0)) chatJids.add(((Chat) chat).getJid());
        assertTrue(chatJids.contains(team.jid));

        // Bob logs in to the server's XMPP port on loopback without TLS, with the part of his jid
        // before '@' as user name and his XMPP password, not his login password.
        bobConnection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(Store.DOMAIN)
                .setHostAddress(InetAddress.getByName("127.0.0.1"))
                .setPort(server.xmppPort())
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(bob.jid.substring(0, bob.jid.indexOf('@')), bob.xmppPassword)
                .setResource("test").build());
        BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        // The listener runs on Smack's threads; the queue hands messages to the test thread, and
        // messages without a body are skipped so only chat text counts.
        bobConnection.addAsyncStanzaListener(stanza -> {
            Message message = (Message) stanza;
            if (message.getBody() != null) received.add(message);
        }, StanzaTypeFilter.MESSAGE);
        // The listener is added before connecting, so a message that arrives right at login is not
        // missed.
        bobConnection.connect().login();

        // XmppManager runs on the service's looper (ChatService is the app's RensatorService).
        Robolectric.buildService(ChatService.class).create();
        XmppManager xmpp = accounts.getXmppConnection(account, true);
        assertNotNull(xmpp);
        xmpp.connect();
        // isConnected is checked right away, with no wait after connect.
        assertTrue(xmpp.isConnected());

        // The third argument becomes the stanza id Bob sees, checked below.
        xmpp.sendMessage(bob.jid, "Hello Bob", "reference-1");
        // Waits up to 10 seconds; poll returns null on timeout, which fails the next assertion.
        Message message = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(message);
        assertEquals("Hello Bob", message.getBody());
        assertEquals("reference-1", message.getStanzaId());
        // Compared as bare jids, since the full sender address also carries Alice's resource.
        assertEquals(alice.jid, message.getFrom().asBareJid().toString());

        // The server keeps the one-to-one message: the conversation is among Alice's chats now.
        chatJids.clear();
        for (Object chat : accounts.apiClient.getAllChats(account, 0)) chatJids.add(((Chat) chat).getJid());
        assertTrue(chatJids.contains(bob.jid));
        // Disconnects Alice here; the @After step only closes Bob's connection and the server.
        xmpp.disconnect(true);
    }
}
